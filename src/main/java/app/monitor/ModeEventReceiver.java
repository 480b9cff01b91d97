/*
 * Turns broadcasts into calls on a monitor. The type field fixes both how target is cast and which
 * intents are acted on. Schedule events refresh the window and its alarm. Battery events convert
 * the level to a percentage, apply it when it changes and wake a thread waiting for an update.
 * Other events open the Wi-Fi reminder screen when Wi-Fi comes on.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.tencent.mmkv.MMKV;
import com.pelsavio.optimizer.ui.JAFScheduleWifiReminderActivity;

import java.util.Calendar;

import app.core2.DeviceUtils;
import app.icon.AppUtils;
import app.phoneonly.PhoneOnlyState;

/**
 * One receiver class serves three targets, chosen by type: 0 is a ScheduleController, 1 is a
 * BatteryMonitor, and any other value is a PhoneOnlyState.
 */
public final class ModeEventReceiver extends BroadcastReceiver {
  /**
   * Type and target are fixed at construction. A target of the wrong class for its type fails with
   * ClassCastException on the first matching broadcast.
   */
  public final int type;
  
  public final Object target;
  
  public ModeEventReceiver(Object paramObject, int paramInt) {
    this.type = paramInt;
    this.target = paramObject;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    switch (this.type) {
      case 0: {
        String action = paramIntent.getAction();
        // SCHEDULE_CHANGE is also the action inside ScheduleController's alarm PendingIntent, so
        // each alarm firing lands here.
        if ("com.pelsavio.tmmssuite.optimizer.optimize.profile.action.SCHEDULE_CHANGE".equals(action)) {
          ScheduleController scheduleController1 = (ScheduleController)this.target;
          scheduleController1.refreshSchedule();
        } else if ("android.intent.action.TIME_SET".equals(action)) {
          long timeInMillis = Calendar.getInstance().getTimeInMillis();
          ScheduleController scheduleController1 = (ScheduleController)this.target;
          // the clock was set back before the pending alarm: reschedule
          if (timeInMillis < scheduleController1.alarmTime) {
            // After cancelling and recomputing, alarm_time is zeroed. A later reconcileAlarm(true)
            // then sees a time in the past and does a full refresh.
            scheduleController1.cancelAlarm();
            scheduleController1.refreshSchedule();
            androidx.appcompat.view.menu.NamedMmkvStore store = scheduleController1.controller;
            if (store != null) {
              MMKV mMKV = (MMKV)store.mmkvStore;
              mMKV.putLong("alarm_time", 0L);
            } 
          } 
        } 
        return;
      }
      case 1:
        // onBatteryChanged runs for every battery broadcast, but level handling happens only while
        // the screen is on.
        if (paramIntent != null && "android.intent.action.BATTERY_CHANGED".equals(paramIntent.getAction())) {
          AppUtils.onBatteryChanged(paramContext);
          if (DeviceUtils.isScreenOn(paramContext)) {
            int j = 0;
            BaseBundle bundle = paramIntent.getExtras();
            if (bundle != null) {
              // The percentage is level*100/scale, truncated; level 45 with scale 50 gives 90.
              // With scale 0 or missing, the level is used as is. With no extras it is 0.
              int i = bundle.getInt("level", 0);
              int k = bundle.getInt("scale", 0);
              if (k != 0) {
                j = (int)(i * 100.0F / k);
              } else {
                j = (int)(i * 100.0F / 100.0F);
              } 
            } 
            // pendingLevel is updated under the monitor's lock before applyLevel, and only when
            // the new percentage differs from it.
            if (j != ((BatteryMonitor)this.target).pendingLevel) {
              BatteryMonitor batteryMonitor = (BatteryMonitor)this.target;
              synchronized (batteryMonitor) {
                batteryMonitor.pendingLevel = j;
              } 
              ((BatteryMonitor)this.target).applyLevel(j);
            } 
            BatteryMonitor batteryMonitor1 = (BatteryMonitor)this.target;
            // A waiter is signalled only when both waitingForUpdate and waitRequested are set.
            // Clearing waitRequested limits this to one signal per request, and waitingForUpdate
            // is cleared on every pass.
            batteryMonitor1.lock.lock();
            if (batteryMonitor1.waitingForUpdate && batteryMonitor1.waitRequested) {
              batteryMonitor1.changed.signal();
              batteryMonitor1.waitRequested = false;
            } 
            batteryMonitor1.waitingForUpdate = false;
            batteryMonitor1.lock.unlock();
          } 
        } 
        return;
      default: {
        Context applicationContext = paramContext.getApplicationContext();
        // The reminder opens only when the wifi_state extra is 3, which the platform uses for
        // Wi-Fi enabled; a missing extra defaults to 4 and never matches. The target's
        // turn-off-Wi-Fi setting must also be on, and the target must be started.
        if (paramIntent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")
            && paramIntent.getIntExtra("wifi_state", 4) == 3
            && (((PhoneOnlyState) this.target).settings.isTurnOffWifi() && ((PhoneOnlyState) this.target).started)) {
          Intent reminderIntent = new Intent(applicationContext, JAFScheduleWifiReminderActivity.class);
          reminderIntent.setFlags(276824064);
          applicationContext.startActivity(reminderIntent);
        } 
        return;
      }
    } 
  }
}
