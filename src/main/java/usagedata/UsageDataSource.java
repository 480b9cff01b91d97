package usagedata;

import java.util.HashMap;

/**
 * A store of per-day usage counters (web threat checks, scans) that the monthly report reads.
 * Times are epoch milliseconds; the maps go from a counter name to its total.
 */
public interface UsageDataSource {
    void insertUsage(int count1, int count2, int count3, int count4, long time, String name);

    HashMap<String, Integer> queryUsage(long fromTime, long toTime);

    HashMap<String, Integer> queryUsageCounts(long fromTime, long toTime);

    HashMap<String, Integer> queryUsageRange(long fromTime, long toTime);

    void purgeBefore(long time);

    HashMap<String, Integer> getAllUsage();
}
