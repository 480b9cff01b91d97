/*
 * Tracks the battery from ACTION_BATTERY_CHANGED broadcasts, turning each into a BatteryStatus
 * that is pushed to registered listeners. The inner receiver, registered by start or register,
 * parses the extras and corrects full-but-below-100 readings to charging. It checks the
 * low-battery threshold and records the charging state in BatterySettings. It then feeds the
 * charge-time calculator (while charging on AC or USB) or the discharge estimator.
 * timeNeedsRefresh links the two paths: each non-charging broadcast sets it, so the next charge
 * computation starts from the initial estimate. Listeners are kept under a lock on the list and
 * get the current state replayed when added.
 */
package com.pelsavio.optimizer.batterystatus.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import java.util.ArrayList;

import util.DeviceUtil;

import battery.BatteryEstimate;
import battery.BatteryStatus;
import battery.ChargeTimeCalculator;
import battery.TimeEstimateStrategy;
import battery.TimeEstimator;

import common.PhoneUtil;
import com.pelsavio.android.base.log.Logger;

import charging.ChargeOptimizer;

import settings.BatterySettings;

import preferences.SettingsHelper;

import notification.Notifications;

public class BatteryInfoManager {
    /**
     * Callbacks run while the listener list's lock is held, from the receiver, addListener or
     * onPercentChanged.
     */
    public static interface BatteryChangeListener {
        public void onStatusChanged(BatteryStatus newStatus);

        public void onTimeLeftChanged(long time);

        public void onEstimateChanged(BatteryEstimate estimate);
    }

    private static final String TAG = BatteryInfoManager.class.getSimpleName();
    /**
     * Static, so every manager instance reuses one bundle; each broadcast clears it and copies in
     * the latest extras.
     */
    protected static Bundle sharedExtras = new Bundle();

    private ArrayList<BatteryChangeListener> listeners = new ArrayList<BatteryChangeListener>();
    private BatteryStatus currentStatus = null;// displayed status
    private BatteryStatus lastNotifiedStatus = null;
    private BatteryStatus previousStatus = null;
    private TimeEstimateStrategy timeEstimator = null;
    private ChargeTimeCalculator chargeCalculator = null;
    private long timeLeft = 0;
    private long timeToFull = 0;
    private volatile boolean registered = false;
    private Context context = null;
    /**
     * True means the next charge computation uses the calculator's initial estimate instead of its
     * incremental one; it starts true and is set again by each non-charging update.
     */
    private boolean timeNeedsRefresh = true;
    /**
     * Set together with chargeStartLevel when charging begins; checkBatteryEvents uses both to
     * reset the discharge estimator once charging has added more than five points.
     */
    private boolean waitingForFull;
    private int chargeStartLevel;

    /**
     * Static, so the threshold latch in isVolumeRecovered is shared by all instances.
     */
    private static boolean volumeRecovering = false;

    public BatteryInfoManager(Context context) {
        this.context = context;
        batteryReceiver = new BatteryChangeReceiver();
        chargeCalculator = new ChargeTimeCalculator();
        timeEstimator = new TimeEstimator();
        currentStatus = new BatteryStatus();
        waitingForFull = false;
    }

    /**
     * Level is raw * 100 / scale, e.g. 45 of 100 gives 45. With a scale of 0 the raw value is
     * taken as a percentage, and anything above 100 is divided by 10 until it fits, so a raw 1000
     * with no scale becomes 100. Missing integer extras default to 0 and health to unknown; the
     * low level is always 20.
     */
    public static BatteryStatus statusFromBundle(Bundle extras) {
        BatteryStatus status = new BatteryStatus();
        status.setStatus(extras.getInt(BatteryManager.EXTRA_STATUS, 0));
        int rawlevel = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
        int scale = extras.getInt(BatteryManager.EXTRA_SCALE, 0);
        int level = -1;
        int health = extras.getInt(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN);
        float temp1 = rawlevel * 100.0f;
        if (scale != 0) {
            level = (int) (temp1 / scale);
        } else {
            level = (int) (temp1 / 100);

        }
        while (level > 100)
            level /= 10;

        status.setLevel(level);
        status.setLowLevel((int) (20));
        status.setTechnology(extras.getString(BatteryManager.EXTRA_TECHNOLOGY));
        status.setTemperature(extras.getInt(BatteryManager.EXTRA_TEMPERATURE, 0));
        status.setVoltage(extras.getInt(BatteryManager.EXTRA_VOLTAGE, 0));
        status.setPlugged(extras.getInt(BatteryManager.EXTRA_PLUGGED, 0));
        status.setHealth(health);
        return status;
    }

    /**
     * Check if the status changes across an important threshold, and reset
     * the time estimation once charging has raised the level enough.
     *
     * @param oldStatus
     * @param newStatus
     */

    private void checkBatteryEvents(BatteryStatus oldStatus, BatteryStatus newStatus) {

        int oldStatusCode = oldStatus.getStatus();
        int newStatusCode = newStatus.getStatus();
        int plugState = newStatus.getPlugged();
        int chargeLevel = newStatus.getLevel();
        // Full battery
        if ((BatteryManager.BATTERY_STATUS_FULL == newStatusCode)
                && (BatteryManager.BATTERY_STATUS_FULL != oldStatusCode)) {
            if (0 != plugState) {
                Logger.debug(TAG, "Trigger BATTERY FULL event.");
            }
        } else if (BatteryManager.BATTERY_STATUS_CHARGING == newStatusCode) {
            if (BatteryManager.BATTERY_STATUS_CHARGING != oldStatusCode) {
                waitingForFull = true;
                chargeStartLevel = chargeLevel;
            }
        }
        // Not charging any more
        if ((BatteryManager.BATTERY_STATUS_NOT_CHARGING == newStatusCode)
                || (BatteryManager.BATTERY_STATUS_DISCHARGING == newStatusCode)) {
            waitingForFull = false;
        }
        // Example: charging starts at 40, so the reset happens at the first charging or full
        // update reporting 46 or more; a switch to discharging before that clears waitingForFull
        // and cancels it.
        if (((BatteryManager.BATTERY_STATUS_CHARGING == newStatusCode) || (BatteryManager.BATTERY_STATUS_FULL == newStatusCode))
                && waitingForFull) {
            if (chargeLevel - chargeStartLevel > 5) {
                timeEstimator.reset();
                waitingForFull = false;
            }
        }
    }

    private void notifyStatusChanged(BatteryStatus newStatus) {
        // Iterating under the list lock makes addListener and removeListener on other threads wait
        // until every listener has been called.
        synchronized (listeners) {
            for (BatteryChangeListener listener : listeners) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    private void notifyTimeLeftChanged(long time) {
        synchronized (listeners) {
            for (BatteryChangeListener listener : listeners) {
                listener.onTimeLeftChanged(time);
            }
        }
    }

    private void notifyEstimateChanged(BatteryEstimate estimate) {
        synchronized (listeners) {
            for (BatteryChangeListener listener : listeners) {
                listener.onEstimateChanged(estimate);
            }
        }
    }

    public class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored. On API levels above 22, every broadcast is
            // also ignored while DeviceUtil.isAvailable reports false.
            if (intent.getExtras() == null) {
                return;
            }

            if (!DeviceUtil.isAvailable(context) && Build.VERSION.SDK_INT>22) {
                return;
            }

            sharedExtras.clear();
            sharedExtras.putAll(intent.getExtras());
            currentStatus = statusFromBundle(sharedExtras);
            // A plugged battery reported full below 100% is treated as still charging for
            // everything that follows, including listeners and the time estimates.
            if (currentStatus.getPlugged() != 0 &&
                    currentStatus.getLevel() != 100 &&
                    currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_FULL) {
                Logger.info(TAG, "BatteryChangeReceiver in charging");
                currentStatus.setStatus(BatteryManager.BATTERY_STATUS_CHARGING);
            }

            notifyStatusChanged(currentStatus);

            // This is true only once per drop to the threshold. When ChargeOptimizer is paused and
            // charge control is enabled, it is resumed instead of showing the alert.
            if (isVolumeRecovered(currentStatus)) {
                if (ChargeOptimizer.getInstance(BatteryInfoManager.this.context.getApplicationContext()).isPaused() &&
                        BatterySettings.isChargeControlEnabled()) {
                    // 電池用量が回復したとき、充電量自動調整機能が有効の場合に充電量自動調整機能が一時停止してる場合resume
                    ChargeOptimizer.getInstance(BatteryInfoManager.this.context.getApplicationContext()).resume();
                } else {
                    // Otherwise show the low battery notification.
                    showLowBatteryNotification();
                }
            }
            if (currentStatus.getStatus()== BatteryManager.BATTERY_STATUS_CHARGING) {
                BatterySettings.setCharging(true);
            } else {
                BatterySettings.setCharging(false);
            }

            lastNotifiedStatus=currentStatus;
            BatterySettings.setLastLevel(currentStatus.getLevel());

            // The first broadcast only seeds previousStatus, since transitions need an earlier
            // status to compare with.
            if (null != previousStatus) {
                checkBatteryEvents(previousStatus, currentStatus);
            }
            previousStatus = currentStatus;

            // The discharge estimator learns from discharging or not-charging samples, or from
            // every sample when estimation is forced.
            if ((BatteryManager.BATTERY_STATUS_DISCHARGING == currentStatus.getStatus())
                    || (BatteryManager.BATTERY_STATUS_NOT_CHARGING == currentStatus.getStatus())
                    || BatterySettings.isEstimationForced()) {
                timeEstimator.update(currentStatus);
            } else if (BatteryManager.BATTERY_STATUS_UNKNOWN == currentStatus.getStatus()) {
            }
            // Charging on other plug types leaves timeLeft unchanged and sends no time update. A
            // non-charging status sends a fresh discharge estimate and marks the charge time for a
            // full recompute.
            if (BatteryManager.BATTERY_STATUS_CHARGING == currentStatus.getStatus()) {
                if ((BatteryManager.BATTERY_PLUGGED_AC == currentStatus.getPlugged())
                        || (BatteryManager.BATTERY_PLUGGED_USB == currentStatus.getPlugged())) {
                    timeLeft = computeTimeLeft(currentStatus);
                        notifyTimeLeftChanged(timeLeft);
                }
            } else {
                BatteryEstimate estimate = createTimeEstimate(currentStatus);
                timeToFull = estimate.getRemainingTime();
                notifyEstimateChanged(estimate);
                timeNeedsRefresh = true;
            }

        }
    }// End class BatteryChangeReceiver

    public long getTimeLeft() {
        return timeLeft;
    }

    public long getTimeToFull() {
        return timeToFull;
    }

    /**
     * Sets the refresh interval before registering; a repeated call only rewrites the interval,
     * since register ignores repeat calls.
     */
    public void start() {
        BatterySettings.setRefreshInterval(24);
        register();
    }

    public void addListener(BatteryChangeListener listener) {
        if (null == listener) {
            return;
        }
        // Under the lock, the new listener is added and at once given the current status plus
        // either timeLeft while charging or a freshly built discharge estimate, so it need not
        // wait for the next broadcast.
        synchronized (listeners) {
            listeners.add(listener);
            Logger.info(TAG, "BatteryInfoManager addBatteryChangeListener"+listener.toString());
            listener.onStatusChanged(currentStatus);

            if (currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
                listener.onTimeLeftChanged(timeLeft);
            } else {
                listener.onEstimateChanged(createTimeEstimate(currentStatus));
                timeNeedsRefresh = true;
            }
        }
    }

    public void removeListener(BatteryChangeListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Each manager holds its own receiver, which register() registers and unregister() removes.
     */
    private BatteryChangeReceiver batteryReceiver = null;

    public void register() {
        // The flag makes repeated calls harmless and lets unregister skip unregisterReceiver when
        // nothing is registered. ACTION_BATTERY_CHANGED is sticky, so the receiver soon gets the
        // current state without waiting for a change.
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * True only while monitoring is enabled, the battery is discharging or not charging, and the
     * level is at or below the configured low level, e.g. 15 with a limit of 20.
     */
    public boolean isLowVolumeReached(BatteryStatus currentStatus) {
        if (shouldMonitor()) {
            if (currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                int limit = BatterySettings.getLowBatteryLevel();
                int rawLevel = currentStatus.getLevel();
                Logger.debug(TAG, "left volume is: " + rawLevel + ", thread id: "
                        + Thread.currentThread().getId());
                if (rawLevel <= limit) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works as a two-step latch: a level above the limit arms it, and the first later update at
     * exactly the limit disarms it and returns true. With a limit of 20, going 25, 21, 20 returns
     * true at 20 only. Jumping from 21 to 19 never fires, and charging or disabled monitoring
     * disarms it.
     */
    public boolean isVolumeRecovered(BatteryStatus currentStatus) {
        if (shouldMonitor() && (currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING
                || currentStatus.getStatus() == BatteryManager.BATTERY_STATUS_NOT_CHARGING)) {
            int limit = BatterySettings.getLowBatteryLevel();
            int currentLevel = currentStatus.getLevel();
            if(!volumeRecovering && currentLevel > limit){
                volumeRecovering = true;
            }
            if(volumeRecovering && currentLevel == limit) {
                volumeRecovering = false;
                return true;
            }
        } else {
            volumeRecovering = false;
        }

        return false;
    }

    /**
     * Monitoring needs both app notifications and the low-battery alert enabled.
     */
    private boolean shouldMonitor() {
        return SettingsHelper
                .getInstance(context.getApplicationContext()).isNotificationEnabled() &&
                BatterySettings.isLowBatteryAlertEnabled();
    }

    public void stop() {
        unregister();
    }

    /**
     * The first computation after timeNeedsRefresh is set uses the initial estimate and clears the
     * flag; later calls use the incremental estimate. Plug types other than AC and USB return 0,
     * and the calculator result is truncated to a long.
     */
    public long computeTimeLeft(BatteryStatus tStatus) {
        long minutes = 0;
        if (tStatus.getPlugged() == BatteryManager.BATTERY_PLUGGED_AC) {
            if (true == timeNeedsRefresh) {
                minutes = (long) chargeCalculator.estimateAcInitial(tStatus);
                timeNeedsRefresh = false;
            } else {
                minutes = (long) chargeCalculator.estimateAc(currentStatus);
            }
        } else if (tStatus.getPlugged() == BatteryManager.BATTERY_PLUGGED_USB) {
            if (true == timeNeedsRefresh) {
                minutes = (long) chargeCalculator.estimateUsbInitial(tStatus);
                timeNeedsRefresh = false;
            } else {
                minutes = (long) chargeCalculator.estimateUsb(tStatus);
            }
        }
        return minutes;
    }

    /**
     * Returns null when there is no last status, its level is 0, or the battery is charging; while
     * charging, the estimator is still adjusted but no listener is told. Otherwise the last
     * status's time is zeroed and a total is built from its level. The remaining time comes from
     * adjustByPercent, is kept in timeToFull and is sent to listeners.
     */
    public BatteryEstimate onPercentChanged(float percent) {
        if (percent < 0) {
            Logger.debug(TAG, "notifyBatteryTimeChange->Reduced percent " + percent + "%");
        } else {
            Logger.debug(TAG, "notifyBatteryTimeChange->Improved percent " + percent + "%");
        }
        if (null == lastNotifiedStatus || 0 == lastNotifiedStatus.getLevel() || null == currentStatus) {
            return null;
        }
        if (BatteryManager.BATTERY_STATUS_CHARGING != currentStatus.getStatus()) {
            Logger.debug(TAG, "notifyBatteryTimeChange->Not in charging, to reset time.");
            lastNotifiedStatus.setTime(0);
            float dlvl = lastNotifiedStatus.getLevel() / 100.f;
            BatteryEstimate estimate = createEstimate(dlvl);
            timeToFull = timeEstimator.adjustByPercent(lastNotifiedStatus.getLevel(), percent);
            estimate.setRemainingTime(timeToFull);
            notifyEstimateChanged(estimate);
            return estimate;
        } else {
            Logger.debug(TAG, "notifyBatteryTimeChange->in charging, still need to refresh time.");
        }
        timeEstimator.adjustByPercent(lastNotifiedStatus.getLevel(), percent);
        return null;
    }

    private BatteryEstimate createEstimate(double dlvl_) {
        BatteryEstimate estimate = new BatteryEstimate();
        // The reference time is scaled up to 100% and then down to the given fraction: reference
        // time 300 at reference level 50 and dlvl 0.8 gives 300 * 100 / 50 * 0.8 = 480.
        estimate.setTotalTime((long) (BatterySettings.getReferenceTime() * 100.0 / BatterySettings.getReferenceLevel() * dlvl_));
        return estimate;
    }

    public BatteryStatus getCurrentStatus() {
        return currentStatus;
    }

    public BatteryEstimate createTimeEstimate(BatteryStatus status) {
        // Total time follows the given status's level, while remaining time is read from the
        // estimator at currentStatus's level.
        float dlvl = status.getLevel() / 100.f;
        BatteryEstimate estimate = createEstimate(dlvl);
        estimate.setRemainingTime(timeEstimator.estimate(currentStatus.getLevel()));
        return estimate;
    }

    private void showLowBatteryNotification() {
        String notificationText = "";
        int lowBatteryThreshold = BatterySettings.getLowBatteryLevel();
        if (PhoneUtil.isPhone(context.getApplicationContext())) {
            notificationText = context.getResources().getString(R.string.notification_low_battery_alert_phone);
        } else {
            notificationText = context.getResources().getString(R.string.notification_low_battery_alert_nonphone);
        }
        // The threshold is shown plus one, e.g. a low level of 20 formats as "21%".
        notificationText = String.format(notificationText, (lowBatteryThreshold + 1) + "%");
        final Intent intent = new Intent(context.getApplicationContext(), TrackedLauncher.class);
        intent.putExtra("Trigger", 10);
        // A fixed id, so a new alert replaces any earlier one still shown.
        postNotification(notificationText, 70001, intent);
    }

    private void postNotification(String notificationText, int notificationId, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "TMMS_NOTIFICATION_CHANNEL")
                .setContentTitle(context.getApplicationContext().getString(R.string.notification_title_low_battery))
                .setContentText(notificationText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setTicker(notificationText);

        builder = DeviceUtil.applyStyle(Notifications.Type.NOTIFICATION, builder, context);

        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE exists from API 23 on; FLAG_ONE_SHOT lets the pending intent be sent only
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else {
            pendingIntent =
                    PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_ONE_SHOT);
        }
        Notification notification = builder.setContentIntent(pendingIntent).build();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, notification);
        FireBaseTracker.getInstance(context).trackFeatureNotiReceive("LowMemoryBattery");
    }
}
