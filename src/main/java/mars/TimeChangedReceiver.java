package mars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import eventbus.EventBuses;

/**
 * Hears the device clock being set. Mode 0 (the application's) posts a TimeChangedEvent on
 * EventBuses with the clock's offset before and after; other modes only record the new offset.
 */
public class TimeChangedReceiver extends BroadcastReceiver {

	private static volatile long lastOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

	public final int mode;

	public TimeChangedReceiver(int mode) {
		this.mode = mode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
			return;
		}
		long newOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		long oldOffset = lastOffset;
		lastOffset = newOffset;
		if (mode == 0) {
			EventBuses.getDefault().post(new TimeChangedEvent(oldOffset, newOffset));
		}
	}
}
