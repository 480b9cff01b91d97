/*
 * Returns usage stats for the last minute, or null when the usage stats service is unavailable.
 */
package app.icon;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public abstract class UsageStatsHelper {
    private static final SimpleDateFormat FORMATTER =
            new SimpleDateFormat("M-d-yyyy HH:mm:ss:SSS");

    public static List getUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService("usagestats");
        if (usageStatsManager == null) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        long timeInMillis = instance.getTimeInMillis();
        // 12 is Calendar.MINUTE, so the start is one minute before the end captured above;
        // INTERVAL_BEST lets the system pick the bucket size.
        instance.add(12, -1);
        return usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, instance.getTimeInMillis(),
                timeInMillis);
    }
}
