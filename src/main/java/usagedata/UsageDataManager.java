package usagedata;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.core2.TmmsLogger2;
import app.usage.UsageRepository;
import jalnobex.ExecutorHolder;
import jd.usage.ScanUsageRepository;

import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;

/**
 * The usage records behind the main screen's summaries and the monthly report: how many scans
 * ran and what they found and fixed (kind 1), how many web pages were checked and blocked
 * (kind 2). The caller selects the kind with {@link #initRepository}, then adds records or asks
 * for the last month's totals. Times are stored in seconds.
 */
public final class UsageDataManager {

    public static final int KIND_SCAN = 1;
    public static final int KIND_WEB = 2;
    public static final int KIND_SOCIAL = 3;

    /** How far back the summaries look: the last 30 days. */
    public static final int WINDOW_DAYS = 30;

    private static volatile UsageDataManager instance;

    public final Context context;
    public final ExecutorHolder executors;
    /** The records of the selected kind. */
    public UsageDataSource repository;
    private int kind;
    private final Map<Integer, UsageDataSource> repositories = new HashMap<>();

    private UsageDataManager(Context context) {
        this.context = context;
        this.executors = ExecutorHolder.getInstance();
    }

    public static UsageDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UsageDataManager.class) {
                if (instance == null) {
                    instance = new UsageDataManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Selects the records to work on: 1 scans, 2 web pages (3, social media, has no store here). */
    public synchronized void initRepository(int kind) {
        this.kind = kind;
        UsageDataSource source = repositories.get(kind);
        if (source == null) {
            UsageDataBase db = UsageDataBase.getInstance(context);
            switch (kind) {
                case KIND_SCAN:
                    source = new ScanUsageRepository(db.scanUsageDao());
                    break;
                case KIND_WEB:
                    source = UsageRepository.getInstance(db.socialUsageDao());
                    break;
                default:
                    TmmsLogger2.errorTagged("UsageDataManager", "no usage store for kind " + kind);
                    break;
            }
            if (source != null) {
                repositories.put(kind, source);
            }
        }
        this.repository = source;
    }

    public void setEventType(int kind) {
        initRepository(kind);
    }

    /** Adds one record to the selected store, off the calling thread; time is in milliseconds. */
    public void addRecord(int count1, int count2, int count3, int count4, long timeMillis, String name) {
        final UsageDataSource source = repository;
        if (source == null) {
            TmmsLogger2.errorTagged("UsageDataManager", "addRecord without a store (kind " + kind + ")");
            return;
        }
        final long seconds = timeMillis / 1000L;
        executors.executor.execute(() -> source.insertUsage(count1, count2, count3, count4, seconds, name));
    }

    /** Local midnight of the day of the given time, in seconds. */
    public static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /** The start of the summaries' window (30 days back from today's start), in seconds. */
    public static long getStartTime() {
        return startOfDay(System.currentTimeMillis()) - WINDOW_DAYS * 86400L;
    }

    private static long endOfToday() {
        return startOfDay(System.currentTimeMillis()) - 1L + 86400L;
    }

    /**
     * Sums the counts of a time-to-count map into one entry: "1" (the window is one month) to the
     * total, as the summaries read it.
     */
    public static HashMap countByMonth(HashMap counts) {
        long total = 0;
        if (counts != null) {
            for (Object value : counts.values()) {
                if (value instanceof Number) {
                    total += ((Number) value).longValue();
                } else if (value != null) {
                    try {
                        total += Long.parseLong(value.toString());
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        HashMap<String, String> result = new HashMap<>();
        result.put("1", String.valueOf(total));
        return result;
    }

    /** What was fixed in the window (scans: the fixed threats). */
    public HashMap queryRecentFixUsage() {
        if (repository == null) {
            return null;
        }
        return countByMonth(repository.queryUsageCounts(getStartTime(), endOfToday()));
    }

    /** What was found in the window (scans: threats; web: blocked pages). */
    public HashMap queryRecentThread() {
        if (repository == null) {
            return null;
        }
        return countByMonth(repository.queryUsage(getStartTime(), endOfToday()));
    }
}
