package androidx.emoji2.text;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelsavio.tmmssuite.oem.nttw.ec.ScheduleECBroadcastReceiver;
import com.tencent.mmkv.MMKV;

import promotion.EcSchedule;

/**
 * The scheduler of the daily carrier entitlement check: keeps the EcSchedule in the "ec_schedule"
 * store and sets the alarm that sends SCHEDULE_ENTITLEMENT_CHECK to ScheduleECBroadcastReceiver
 * at its start. One shared instance (c).
 */
public final class EntitlementCheckScheduler {
    public static EntitlementCheckScheduler c;

    public final Context context;
    public final int kind;
    private final MMKV store;

    public EntitlementCheckScheduler(Context context, int kind) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
        this.store = MMKV.mmkvWithID("ec_schedule");
    }

    /** The stored schedule; a new one when none is stored. */
    public EcSchedule d() {
        long start = store.getLong("ec_start", 0L);
        long end = store.getLong("ec_end", 0L);
        long offset = store.getLong("ec_offset", 0L);
        EcSchedule schedule = new EcSchedule(start, end, offset);
        if (start == 0L || end == 0L) {
            schedule.reset();
        }
        return schedule;
    }

    /**
     * Stores the schedule and sets the alarm for its start; a schedule whose start has passed
     * moves to the same time on the next day first. resetToDefault only tells whether it was just
     * made anew (it is logged with it).
     */
    public void f(EcSchedule schedule, boolean resetToDefault) {
        long now = System.currentTimeMillis();
        while (schedule.start <= now) {
            schedule.start += EcSchedule.period;
            schedule.end += EcSchedule.period;
        }
        store.putLong("ec_start", schedule.start);
        store.putLong("ec_end", schedule.end);
        store.putLong("ec_offset", schedule.offset);
        store.putBoolean("ec_reset_to_default", resetToDefault);

        Intent intent = new Intent(context, ScheduleECBroadcastReceiver.class);
        intent.setAction("com.pelsavio.tmmssuite.SCHEDULE_ENTITLEMENT_CHECK");
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pending = PendingIntent.getBroadcast(context, 0x4543, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, schedule.start, pending);
        }
    }
}
