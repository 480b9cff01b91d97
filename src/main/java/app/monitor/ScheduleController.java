/*
 * Makes a monitor active while the clock is inside a daily start–end window, including windows
 * that wrap past midnight. One AlarmManager alarm is kept armed for the next boundary. It fires
 * the schedule-change broadcast, which ModeEventReceiver turns back into refreshSchedule, and that
 * flips active and arms the following boundary. stop saves the armed time, and start(true) reads
 * it back so an unreached start is not overridden.
 */
package app.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mmkv.MMKV;

import java.util.Calendar;

import app.icon.ReceiverShortcutHelper;
import app.time.TimeOfDay;

public final class ScheduleController extends MonitorBase {
  public final ModeEventReceiver alarmReceiver = new ModeEventReceiver(this, 0);
  
  /**
   * Field initializers run after super(context), so context is already set here.
   */
  public final AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
  
  public TimeOfDay scheduleEnd;
  
  public TimeOfDay scheduleStart;
  
  public final PendingIntent alarmIntent;
  
  /**
   * Holds the epoch milliseconds of the last armed alarm. stop saves it as alarm_time, and
   * TIME_SET handling compares the clock against it.
   */
  public long alarmTime;
  
  @Override
  public final int getPriority() {
    return 1;
  }
  
  @Override
  public final void resume() {
    cancelAlarm();
    refreshSchedule();
  }
  
  @Override
  public final String getActionType() {
    return "schedule";
  }
  
  public final synchronized void setAlarm(Calendar paramCalendar1, Calendar paramCalendar2) {
    // While idle, nothing is armed and alarmTime is left unchanged. A target earlier than the
    // reference moves a day ahead: at 23:00 an 08:30 end becomes tomorrow's 08:30. Reusing the one
    // PendingIntent replaces any earlier alarm.
    if (!this.idle) {
      if (paramCalendar1.before(paramCalendar2))
        paramCalendar1.add(Calendar.DATE, 1); 
      this.alarmTime = paramCalendar1.getTimeInMillis();
      long l = this.alarmTime;
      this.alarmManager.set(0, l, this.alarmIntent);
    } 
  }
  
  public final synchronized void cancelAlarm() {
    this.alarmManager.cancel(this.alarmIntent);
  }
  
  @Override
  public final synchronized boolean isReady() {
    // The schedule is ready only when both times are set, both are non-negative, and they differ.
    // Equal times would make an empty window.
    return (this.scheduleStart != null && (
      (this.scheduleStart.minutes >= 0 ? 1 : 0) != 0 && this.scheduleEnd != null && (
      (this.scheduleEnd.minutes >= 0 ? 1 : 0) != 0 && this.scheduleStart.minutes != this.scheduleEnd.minutes)));
  }
  
  public final void refreshSchedule() {
    // Both times must be non-null, since toCalendar dereferences them, and both fall on today's
    // date. Take 22:00–08:30 at 23:00: end is before start and start is before now, so the time is
    // inside and the alarm targets tomorrow's 08:30. At 12:00 it is outside, and the alarm targets
    // today's 22:00.
    Calendar start = toCalendar(this.scheduleStart);
    Calendar end = toCalendar(this.scheduleEnd);
    Calendar now = Calendar.getInstance();
    // inside the window, including windows that wrap past midnight
    if (start.before(now) && now.before(end)
        || end.before(start) && (start.before(now) || now.before(end))) {
      setAlarm(end, now);
      if (!this.active) {
        setActive(true);
        onActivated();
      } 
    } else {
      setAlarm(start, now);
      if (this.active) {
        setActive(false);
        onDeactivated();
      } 
    } 
  }
  
  @Override
  public final void start(boolean paramBoolean) {
    synchronized (this) {
      // The receiver is registered only when not running and ready. The alarm work happens after
      // the lock is released.
      if (!this.running && isReady()) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelsavio.tmmssuite.optimizer.optimize.profile.action.SCHEDULE_CHANGE");
        intentFilter.addAction("android.intent.action.TIME_SET");
        if (Build.VERSION.SDK_INT >= 33) {
          ReceiverShortcutHelper.registerSecondaryReceiver(this.context, this.alarmReceiver, intentFilter); 
        } else {
          this.context.registerReceiver(this.alarmReceiver, intentFilter);
        } 
        this.running = true;
      } 
    } 
    if (this.running)
      reconcileAlarm(paramBoolean); 
  }
  
  public final void reconcileAlarm(boolean paramBoolean) {
    // When the saved alarm_time is still in the future, or there is no store, the monitor stays
    // inactive and rearms for the start. A zero or past alarm_time leads to a full refresh.
    if (paramBoolean) {
      boolean before;
      if (this.controller != null) {
        Calendar savedAlarm = Calendar.getInstance();
        savedAlarm.setTimeInMillis(((MMKV) this.controller.mmkvStore).getLong("alarm_time", 0L));
        before = Calendar.getInstance().before(savedAlarm);
      } else {
        before = true;
      } 
      if (before) {
        synchronized (this) {
          this.active = false;
          setAlarm(toCalendar(this.scheduleStart), Calendar.getInstance());
          return;
        } 
      } 
    } 
    refreshSchedule();
  }
  
  public final void setScheduleRange(TimeOfDay paramStart, TimeOfDay paramEnd) {
    synchronized (this) {
      this.scheduleStart = paramStart;
      this.scheduleEnd = paramEnd;
    } 
    // evaluate runs after the lock is released, on the new range.
    evaluate();
  }
  
  @Override
  public final synchronized void stop() {
    // The running check means unregisterReceiver, which throws IllegalArgumentException for an
    // unregistered receiver, runs only after a registration. alarmTime is saved for
    // reconcileAlarm.
    if (this.running) {
      this.running = false;
      this.context.unregisterReceiver(this.alarmReceiver);
      androidx.appcompat.view.menu.NamedMmkvStore store = this.controller;
      if (store != null) {
        long l = this.alarmTime;
        ((MMKV) store.mmkvStore).putLong("alarm_time", l);
      } 
      cancelAlarm();
    } 
  }
  
  public ScheduleController(Context paramContext) {
    super(paramContext);
    Intent intent = new Intent("com.pelsavio.tmmssuite.optimizer.optimize.profile.action.SCHEDULE_CHANGE");
    int i = Build.VERSION.SDK_INT;
    // FLAG_IMMUTABLE exists from API 23, and older releases pass no flags. The request code and
    // intent stay the same, so set and cancel always address one PendingIntent.
    if (i >= 23) {
      this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    } else {
      this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
    } 
  }
  
  public static Calendar toCalendar(TimeOfDay paramTime) {
    Calendar calendar = Calendar.getInstance();
    // Minute counts become today's hour and minute, with seconds and milliseconds zeroed: 510
    // gives 08:30:00.000.
    calendar.set(11, paramTime.minutes / 60);
    calendar.set(12, paramTime.minutes % 60);
    calendar.set(13, 0);
    calendar.set(14, 0);
    return calendar;
  }
}
