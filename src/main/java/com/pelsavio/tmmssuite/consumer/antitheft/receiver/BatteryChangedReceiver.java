package com.pelsavio.tmmssuite.consumer.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered by MainService for ACTION_BATTERY_CHANGED while lost-device protection runs: keeps
 * the last battery level and charging state, which the device's location reports carry, and
 * whether the battery is low (at or under LOW_PERCENT and not charging).
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

	public static final int LOW_PERCENT = 15;

	public static volatile int levelPercent = -1;
	public static volatile boolean charging = false;
	public static volatile long updateTime = 0L;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level >= 0 && scale > 0) {
			levelPercent = level * 100 / scale;
		}
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		updateTime = System.currentTimeMillis();
	}

	public static boolean isLow() {
		return levelPercent >= 0 && levelPercent <= LOW_PERCENT && !charging;
	}
}
