package app.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.cache.entry.HistoryEntry;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.fraud.NotiScanRecord;
import app.fraud.SmsFmaRecord;
import entity.ReportItem;
import report.model.ReportCount;
import reportrecord.ReportRecord;

/**
 * The numbers behind the monthly security report, for one of two spans of time. ReportDataManager
 * keeps two of these: the one built with todayOnly false holds the 29 days before today and is
 * rebuilt once a day; the one built with todayOnly true holds today only and is rebuilt on every
 * refresh. Every per-day array has 30 slots, index 29 being today and index 0 the day 29 days
 * before it, so the manager sums the two containers slot by slot.
 *
 * The data come from the histories that HistoryCache loads (call block, fraud SMS, notification
 * scan) and from the lists HistoryCache holds for the other features (scan, web threat, Wi-Fi,
 * pay guard, URL rating usage), whose rows are HistoryEntry records.
 *
 * Lists kept for three periods carry no suffix for the last 7 days, B for the last 14 days and
 * C (wtpCategory, wtpTypeMap, usage A-C), A (wifiRecord, wtpRecord) or the last letter of the
 * group (usage D-F, I-K, L-N) for all 30 days, as ReportDataManager reads them.
 */
public final class ReportUIDataContainer {
    public static final int DAYS = 30;
    public static final long DAY_MS = 86400000L;

    /**
     * Feature slots of dailyStats and of the ten-slot total arrays, in the order of the main
     * report's cards (IntroPricePopEvents CARD_ constants). Web threats count under the card of the
     * app group the page was opened in.
     */
    public static final int FEATURE_APP_SCAN = 0;
    public static final int FEATURE_CALL_BLOCK = 1;
    public static final int FEATURE_FRAUD_SMS = 2;
    public static final int FEATURE_NOTIFICATION = 3;
    public static final int FEATURE_WEB_BROWSER = 4;
    public static final int FEATURE_WEB_EMAIL = 5;
    public static final int FEATURE_WEB_SOCIAL = 6;
    public static final int FEATURE_PAY_GUARD = 7;
    public static final int FEATURE_WIFI = 8;
    public static final int FEATURE_WEB_OTHER = 9;

    /** Scan history types: install-time check, real-time scan, manual scan. */
    public static final int SCAN_PREINSTALL = 0;
    public static final int SCAN_REALTIME = 1;
    public static final int SCAN_MANUAL = 2;

    /** Kinds of Wi-Fi risk. */
    public static final int WIFI_RISK_WEAK_PASSWORD = 1;
    public static final int WIFI_RISK_NOT_ENCRYPTED = 2;
    public static final int WIFI_RISK_MITM = 3;

    /** URL rating usage types. */
    public static final int USAGE_DISPLAY = 0;
    public static final int USAGE_BLOCK = 1;
    public static final int USAGE_CHECK = 2;

    public final boolean todayOnly;

    /** Midnight of today and the starts of the 30-, 14- and 7-day windows (see initTimeRange). */
    public long todayStart;
    public long rangeStart29d;
    public long rangeStart13d;
    public long rangeStart6d;
    /** The span this container loads: (loadStart, loadEnd]. */
    public long loadStart;
    public long loadEnd;

    public int[] wtpCountByDay = new int[DAYS];
    public int[] wtpRecordCountByDay = new int[DAYS];
    public int[] usageDisplayByDay = new int[DAYS];
    public int[] usageDisplayCountByDay = new int[DAYS];
    public int[] preinstallScanByDay = new int[DAYS];
    public int[] realtimeScanByDay = new int[DAYS];
    public int[] manualScanByDay = new int[DAYS];
    public int[] eventsPerDay = new int[DAYS];
    public int[] wifiIssueCountByDay = new int[DAYS];
    public int[] callCountByDay = new int[DAYS];
    public int[] evriVoCountByDay = new int[DAYS];
    public int[] evriVoRiskByDay = new int[DAYS];
    public int[] usageBlockByDay = new int[DAYS];
    public int[] usageBlockCountByDay = new int[DAYS];
    public int[] usageCheckCountByDay = new int[DAYS];
    public int[] fmaCountByDay = new int[DAYS];
    public int[] fmaRiskByDay = new int[DAYS];
    public int[] wifiCountByDay = new int[DAYS];
    public int[] appScanRiskByDay = new int[DAYS];
    public int[] usageCountByDay = new int[DAYS];
    public int[] usageCountByDayB = new int[DAYS];
    public int[] usageCountByDayC = new int[DAYS];
    public int[] notificationCountByDay = new int[DAYS];
    public int[] notificationRiskByDay = new int[DAYS];
    public int[] wtpRiskByDay = new int[DAYS];
    public int[] appScanCountByDay = new int[DAYS];

    /** Per-feature totals (FEATURE_ slots) of events and of risks found, for 7, 14 and 30 days. */
    public int[] weeklyScanTotal = new int[10];
    public int[] weeklyCallTotal = new int[10];
    public int[] weeklyEventTotal = new int[10];
    public int[] weeklyRiskTotal = new int[10];
    public int[] weeklyWifiTotal = new int[10];
    public int[] weeklyAppTotal = new int[10];

    public ReportRecord[] dailyStats = new ReportRecord[DAYS];
    public int eventCount;

    /** Risky apps (entity.ReportItem) of all 30 days found by install-time, real-time and manual scans. */
    public final ArrayList appScanList = new ArrayList();
    public final ArrayList appScanListA = new ArrayList();
    public final ArrayList appScanListB = new ArrayList();

    public final ArrayList wtpCategoryList = new ArrayList();
    public final ArrayList wtpCategoryListB = new ArrayList();
    public final ArrayList wtpCategoryListC = new ArrayList();
    public final HashMap wtpTypeMap = new HashMap();
    public final HashMap wtpTypeMapB = new HashMap();
    public final HashMap wtpTypeMapC = new HashMap();
    public final ArrayList wifiRecordList = new ArrayList();
    public final ArrayList wifiRecordListB = new ArrayList();
    public final ArrayList wifiRecordListA = new ArrayList();
    public final ArrayList wtpRecordList = new ArrayList();
    public final ArrayList wtpRecordListB = new ArrayList();
    public final ArrayList wtpRecordListA = new ArrayList();
    /** URL rating: displayed (A-C), blocked (D-F), checked (I-K) per app; pay guard apps (L-N). */
    public final ArrayList usageListA = new ArrayList();
    public final ArrayList usageListB = new ArrayList();
    public final ArrayList usageListC = new ArrayList();
    public final ArrayList usageListD = new ArrayList();
    public final ArrayList usageListE = new ArrayList();
    public final ArrayList usageListF = new ArrayList();
    public final ArrayList usageListI = new ArrayList();
    public final ArrayList usageListJ = new ArrayList();
    public final ArrayList usageListK = new ArrayList();
    public final ArrayList usageListL = new ArrayList();
    public final ArrayList usageListM = new ArrayList();
    public final ArrayList usageListN = new ArrayList();
    /** Web threat pages per app (package to count) for the last 7, 14 and 30 days. */
    public final HashMap weekAppCounts = new HashMap();
    public final HashMap twoWeekAppCounts = new HashMap();
    public final HashMap monthAppCounts = new HashMap();
    /** Web threat pages and blocked pages per app and day (package to int[30]). */
    public final HashMap wtpAppDayCounts = new HashMap();
    public final HashMap wtpAppRiskDayCounts = new HashMap();

    /** Risk rows (HistoryEntry) of all 30 days of the Wi-Fi check and of pay guard. */
    public final ArrayList wifiRiskEvents = new ArrayList();
    public final ArrayList evriVoRiskEvents = new ArrayList();
    /** Risky notifications of all 30 days, newest first. */
    public final ArrayList notificationRiskList = new ArrayList();

    public ReportUIDataContainer(boolean todayOnly) {
        this.todayOnly = todayOnly;
        for (int i = 0; i < DAYS; i++) {
            dailyStats[i] = new ReportRecord();
        }
        initTimeRange();
    }

    /** Most counted first, then most recent, then by key. */
    static final Comparator<ReportCount> BY_COUNT = new Comparator<ReportCount>() {
        @Override
        public int compare(ReportCount a, ReportCount b) {
            if (a.count != b.count) {
                return a.count > b.count ? -1 : 1;
            }
            if (a.lastTime != b.lastTime) {
                return a.lastTime > b.lastTime ? -1 : 1;
            }
            return String.valueOf(a.key).compareTo(String.valueOf(b.key));
        }
    };

    public static long todayMidnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Day starts are taken from the calendar, so days of 23 or 25 hours are counted right. */
    static long midnightDaysBefore(long midnight, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(midnight);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    /** Slot-by-slot sum of both arrays over [start, end); a null array counts as zeros. */
    public static int[] sumIntRange(int start, int end, int[] first, int[] second) {
        int[] result = new int[Math.max(0, end - start)];
        for (int i = start; i < end; i++) {
            int value = 0;
            if (first != null && i < first.length) {
                value += first[i];
            }
            if (second != null && i < second.length) {
                value += second[i];
            }
            result[i - start] = value;
        }
        return result;
    }

    /** The detail screens' name for sumIntRange. */
    public static int[] collectRange(int start, int end, int[] first, int[] second) {
        return sumIntRange(start, end, first, second);
    }

    /** Joins two summary lists by key, summing counts, most counted first. */
    public static ArrayList mergeAppSummaries(List first, List second) {
        LinkedHashMapHolder merged = new LinkedHashMapHolder();
        merged.addAll(first);
        merged.addAll(second);
        ArrayList<ReportCount> result = new ArrayList<>(merged.map.values());
        Collections.sort(result, BY_COUNT);
        return result;
    }

    /** As mergeAppSummaries, and gives each app without an icon its launcher icon. */
    public static ArrayList mergeAppSummariesWithIcon(List first, List second) {
        ArrayList result = mergeAppSummaries(first, second);
        Context context = AppGlobals.appContext;
        if (context == null) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        for (Object o : result) {
            ReportCount s = (ReportCount) o;
            if (s.icon != null || TextUtils.isEmpty(s.key)) {
                continue;
            }
            try {
                s.icon = pm.getApplicationIcon(s.key);
                if (TextUtils.isEmpty(s.label)) {
                    s.label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(s.key, 0)));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The app is gone: the row keeps its stored name and no icon.
            }
        }
        return result;
    }

    /** Networks are summaries keyed by SSID, merged as apps are. */
    public static ArrayList mergeWifiSummaries(List first, List second) {
        return mergeAppSummaries(first, second);
    }

    /** Joins two maps of summaries, summing entries under the same key. */
    public static HashMap mergeAppSummaryMaps(Map first, Map second) {
        HashMap result = new HashMap();
        Map[] both = {first, second};
        for (Map map : both) {
            if (map == null) {
                continue;
            }
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                ReportCount value = (ReportCount) entry.getValue();
                ReportCount existing = (ReportCount) result.get(entry.getKey());
                if (existing == null) {
                    result.put(entry.getKey(), value.copy());
                } else {
                    existing.addFrom(value);
                }
            }
        }
        return result;
    }

    /** Both record lists in one, newest first. */
    public static ArrayList concatRecordLists(List first, List second) {
        ArrayList result = new ArrayList();
        if (first != null) {
            result.addAll(first);
        }
        if (second != null) {
            result.addAll(second);
        }
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare(((HistoryEntry) b).dateCreated, ((HistoryEntry) a).dateCreated);
            }
        });
        return result;
    }

    /** The days from start to 29 of this container's dailyStats plus other's, one new record each. */
    public ReportRecord[] sliceDailyStats(ReportRecord[] other, int start) {
        ReportRecord[] result = new ReportRecord[DAYS - start];
        for (int i = start; i < DAYS; i++) {
            ReportRecord mine = dailyStats[i];
            ReportRecord theirs = other != null && i < other.length ? other[i] : null;
            result[i - start] = ReportRecord.sum(mine, theirs);
        }
        return result;
    }

    private static final class LinkedHashMapHolder {
        final java.util.LinkedHashMap<String, ReportCount> map = new java.util.LinkedHashMap<>();

        void addAll(List list) {
            if (list == null) {
                return;
            }
            for (Object o : list) {
                ReportCount s = (ReportCount) o;
                ReportCount existing = map.get(s.key);
                if (existing == null) {
                    map.put(s.key, s.copy());
                } else {
                    existing.addFrom(s);
                }
            }
        }
    }

    /** Sets the day windows from today's midnight and the span this container loads. */
    public void initTimeRange() {
        todayStart = todayMidnight();
        rangeStart29d = midnightDaysBefore(todayStart, 29);
        rangeStart13d = midnightDaysBefore(todayStart, 13);
        rangeStart6d = midnightDaysBefore(todayStart, 6);
        if (todayOnly) {
            loadStart = todayStart - 1;
            loadEnd = System.currentTimeMillis();
        } else {
            loadStart = rangeStart29d - 1;
            loadEnd = todayStart - 1;
        }
    }

    /** Slot of a time: 29 for today, 0 for 29 days ago, -1 outside the 30 days. */
    public int dayIndex(long time) {
        if (time >= todayStart) {
            return DAYS - 1;
        }
        if (time < rangeStart29d) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStart);
        int index = DAYS - 1;
        while (index > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            index--;
            if (time >= calendar.getTimeInMillis()) {
                return index;
            }
        }
        return 0;
    }

    private boolean inSpan(long time) {
        return time > loadStart && time <= loadEnd;
    }

    public void clearAll() {
        int[][] arrays = {wtpCountByDay, wtpRecordCountByDay, usageDisplayByDay, usageDisplayCountByDay,
                preinstallScanByDay, realtimeScanByDay, manualScanByDay, eventsPerDay, wifiIssueCountByDay,
                callCountByDay, evriVoCountByDay, evriVoRiskByDay, usageBlockByDay, usageBlockCountByDay,
                usageCheckCountByDay, fmaCountByDay, fmaRiskByDay, wifiCountByDay, appScanRiskByDay, usageCountByDay, usageCountByDayB, usageCountByDayC,
                notificationCountByDay, notificationRiskByDay, wtpRiskByDay, appScanCountByDay,
                weeklyScanTotal, weeklyCallTotal, weeklyEventTotal, weeklyRiskTotal, weeklyWifiTotal, weeklyAppTotal};
        for (int[] array : arrays) {
            java.util.Arrays.fill(array, 0);
        }
        for (int i = 0; i < DAYS; i++) {
            dailyStats[i] = new ReportRecord();
        }
        eventCount = 0;
        List[] lists = {appScanList, appScanListA, appScanListB, wtpCategoryList, wtpCategoryListB, wtpCategoryListC,
                wifiRecordList, wifiRecordListB, wifiRecordListA, wtpRecordList, wtpRecordListB, wtpRecordListA,
                usageListA, usageListB, usageListC, usageListD, usageListE, usageListF, usageListI, usageListJ,
                usageListK, usageListL, usageListM, usageListN, notificationRiskList, wifiRiskEvents, evriVoRiskEvents};
        for (List list : lists) {
            list.clear();
        }
        wtpTypeMap.clear();
        wtpTypeMapB.clear();
        wtpTypeMapC.clear();
        weekAppCounts.clear();
        twoWeekAppCounts.clear();
        monthAppCounts.clear();
        wtpAppDayCounts.clear();
        wtpAppRiskDayCounts.clear();
    }

    /** Counts one event of a feature on its day, in the 7/14/30-day totals and, if risky, the risk totals. */
    private void countEvent(int feature, int day, long time, boolean risk) {
        if (feature < 9) {
            dailyStats[day].add(feature, 1);
        }
        eventsPerDay[day]++;
        eventCount++;
        weeklyEventTotal[feature]++;
        if (risk) {
            weeklyAppTotal[feature]++;
        }
        if (time >= rangeStart13d) {
            weeklyCallTotal[feature]++;
            if (risk) {
                weeklyWifiTotal[feature]++;
            }
        }
        if (time >= rangeStart6d) {
            weeklyScanTotal[feature]++;
            if (risk) {
                weeklyRiskTotal[feature]++;
            }
        }
    }

    /** Adds one occurrence of key to the 7-, 14- and 30-day summary lists that the time falls in. */
    private void addSummary(long time, String key, String label, boolean risk, List week, List twoWeeks, List month) {
        if (key == null) {
            key = "";
        }
        addSummaryTo(month, key, label, time, risk);
        if (time >= rangeStart13d) {
            addSummaryTo(twoWeeks, key, label, time, risk);
        }
        if (time >= rangeStart6d) {
            addSummaryTo(week, key, label, time, risk);
        }
    }

    private static void addSummaryTo(List list, String key, String label, long time, boolean risk) {
        ReportCount found = null;
        for (Object o : list) {
            ReportCount s = (ReportCount) o;
            if (key.equals(s.key)) {
                found = s;
                break;
            }
        }
        if (found == null) {
            found = new ReportCount(key, label);
            list.add(found);
        }
        found.count++;
        if (risk) {
            found.riskCount++;
        }
        if (time > found.lastTime) {
            found.lastTime = time;
        }
    }

    private static void addSummaryTo(Map map, String key, long time, boolean risk) {
        ReportCount found = (ReportCount) map.get(key);
        if (found == null) {
            found = new ReportCount(key, key);
            map.put(key, found);
        }
        found.count++;
        if (risk) {
            found.riskCount++;
        }
        if (time > found.lastTime) {
            found.lastTime = time;
        }
    }

    private static void addCount(Map map, String key) {
        Integer count = (Integer) map.get(key);
        map.put(key, count == null ? 1 : count + 1);
    }

    private static void addDay(Map map, String key, int day) {
        int[] days = (int[]) map.get(key);
        if (days == null) {
            days = new int[DAYS];
            map.put(key, days);
        }
        days[day]++;
    }

    /**
     * Same cache-or-load pattern over the scan history (scan_history rows with ScanTime in
     * (start, end]), read through the scan's history store. The fresh list also becomes
     * HistoryCache.scanHistoryList; with no store yet (no scan has run) the list is empty.
     */
    public static List loadScanHistory(Context context, boolean force, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        if (HistoryCache.scanHistoryEntryMap.containsKey(start) && !force) {
            return (List) HistoryCache.scanHistoryEntryMap.get(start);
        }
        ArrayList list = new ArrayList();
        app.scanhistory.ScanHistoryRepository repository = app.shield.NetworkUtils.getScanHistoryRepository(); // made on first use, as the scan does
        if (repository != null) {
            for (Object o : repository.loadHistorySince(start)) {
                if (((app.scan.entry.ScanRecord) o).timestamp <= end) {
                    list.add(o);
                }
            }
        }
        HistoryCache.scanHistoryList = list;
        return list;
    }

    /**
     * Same cache-or-query pattern over the web threat history (WtpHistory rows of wtp.db with
     * DateCreated in (start, end]), newest first, as HistoryEntry rows. The fresh list also becomes
     * HistoryCache.wtpHistoryList.
     */
    public static List loadWtpHistory(Context context, boolean force, long start, long end) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        if (HistoryCache.wtpHistoryEntryMap.containsKey(start) && !force) {
            return (List) HistoryCache.wtpHistoryEntryMap.get(start);
        }
        androidx.room.RoomDatabase database = com.pelsavio.tmmssuite.wtp.database.WtpDataBase.getInstance(context);
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM WtpHistory WHERE DateCreated > ? AND DateCreated <= ? ORDER BY DateCreated DESC", 2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = com.bumptech.glide.PlatformHelpers.query(database, query, false);
        ArrayList list;
        try {
            int idIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "_id");
            int urlIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "URL");
            int pkgIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "PkgName");
            int typeIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "Type");
            int categoryIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "Category");
            int levelIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "Level");
            int dateIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "DateCreated");
            int purgedIndex = dbutil.CursorColumns.getColumnIndexOrThrow(cursor, "Purged");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new app.cache.entry.HistoryEntry(cursor.getInt(typeIndex), cursor.getInt(categoryIndex),
                        cursor.getInt(levelIndex), cursor.getInt(purgedIndex), cursor.getLong(dateIndex),
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex),
                        cursor.isNull(pkgIndex) ? null : cursor.getString(pkgIndex)));
            }
        } finally {
            cursor.close();
            query.release();
        }
        HistoryCache.wtpHistoryList = list;
        return list;
    }

    /** Rebuilds every array, list and map of this container from the histories of its span. */
    public void generateAllData() {
        initTimeRange();
        browserPkgs = null;
        Context context = AppGlobals.appContext;
        if (context != null) {
            try {
                generateCallData(HistoryCache.loadCallHistory(context, true, loadStart, loadEnd));
            } catch (Exception e) {
                AppLogger.debugTagged("ReportUIDataContainer", "call history not loaded: " + e);
            }
            try {
                generateFmaData(HistoryCache.loadSmsFma(context, true, loadStart, loadEnd));
            } catch (Exception e) {
                AppLogger.debugTagged("ReportUIDataContainer", "fraud sms history not loaded: " + e);
            }
            try {
                generateNotificationData(HistoryCache.loadNotificationHistory(context, true, loadStart, loadEnd));
            } catch (Exception e) {
                AppLogger.debugTagged("ReportUIDataContainer", "notification history not loaded: " + e);
            }
        }
        if (context != null) {
            try {
                generateScanRecords(loadScanHistory(context, true, loadStart, loadEnd));
            } catch (Exception e) {
                AppLogger.debugTagged("ReportUIDataContainer", "scan history not loaded: " + e);
            }
            try {
                loadWtpHistory(context, true, loadStart, loadEnd);
            } catch (Exception e) {
                AppLogger.debugTagged("ReportUIDataContainer", "web threat history not loaded: " + e);
            }
        }
        generateScanData(HistoryCache.scanHistoryList);
        generateWtpData(HistoryCache.wtpHistoryList);
        generateWifiData(HistoryCache.wifiList);
        generateEvriVoData(HistoryCache.evriVoHistoryList);
        generateEvriVoSessions();
        generateUsageData(HistoryCache.wrsUsageList);
        sortLists();
    }

    void generateCallData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : entries) {
            if (!(o instanceof app.history.HistoryEntry)) {
                continue;
            }
            app.history.HistoryEntry e = (app.history.HistoryEntry) o;
            if (!inSpan(e.date)) {
                continue;
            }
            int day = dayIndex(e.date);
            if (day < 0) {
                continue;
            }
            callCountByDay[day]++;
            countEvent(FEATURE_CALL_BLOCK, day, e.date, true);
        }
    }

    void generateFmaData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : entries) {
            if (!(o instanceof SmsFmaRecord)) {
                continue;
            }
            SmsFmaRecord r = (SmsFmaRecord) o;
            int day = inSpan(r.date) ? dayIndex(r.date) : -1;
            if (day < 0) {
                continue;
            }
            // A message the fraud check called spam is a risk; the others were scanned and passed.
            boolean risk = r.fbnIsSpam != 0;
            fmaCountByDay[day]++;
            if (risk) {
                fmaRiskByDay[day]++;
            }
            countEvent(FEATURE_FRAUD_SMS, day, r.date, risk);
        }
    }

    void generateNotificationData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : entries) {
            if (!(o instanceof NotiScanRecord)) {
                continue;
            }
            NotiScanRecord r = (NotiScanRecord) o;
            int day = inSpan(r.dateCreated) ? dayIndex(r.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            notificationCountByDay[day]++;
            if (r.risk) {
                notificationRiskByDay[day]++;
                notificationRiskList.add(r);
            }
            countEvent(FEATURE_NOTIFICATION, day, r.dateCreated, r.risk);
        }
    }

    /**
     * Rows of the scan history store (app.scan.entry.ScanRecord): scanMode is the kind of scan
     * (SCAN_ constants), a virus name marks a risky app, pkgName and appName the app.
     */
    void generateScanRecords(List records) {
        if (records == null) {
            return;
        }
        for (Object o : new ArrayList(records)) {
            if (!(o instanceof app.scan.entry.ScanRecord)) {
                continue;
            }
            app.scan.entry.ScanRecord r = (app.scan.entry.ScanRecord) o;
            int day = inSpan(r.timestamp) ? dayIndex(r.timestamp) : -1;
            if (day < 0) {
                continue;
            }
            boolean risk = !TextUtils.isEmpty(r.virusName);
            HistoryEntry entry = new HistoryEntry(r.scanMode, risk ? riskKind(r.virusName) : 0, risk ? 1 : 0,
                    r.riskCount, r.timestamp, r.id, r.appName, r.pkgName);
            generateScanData(java.util.Collections.singletonList(entry));
        }
    }

    /** Kind of risk shown for a detection (1 fraud, 2 PUA, 3 ransomware, 4 malware), from the detection name. */
    static int riskKind(String virusName) {
        String name = virusName.toUpperCase(java.util.Locale.ROOT);
        if (name.contains("FAKE") || name.contains("FRAUD")) {
            return 1;
        }
        if (name.contains("PUA") || name.contains("ADW") || name.contains("GRAYWARE")) {
            return 2;
        }
        if (name.contains("RANSOM")) {
            return 3;
        }
        return 4;
    }

    /**
     * Pay guard sessions kept by EvriVoDataLayer (app.scanresult.ScanSession): riskLevel holds the
     * Wi-Fi findings, scanCount the device check, threatCount the app check and fileCount the
     * overlay finding; any of them set makes the session a risk.
     */
    void generateEvriVoSessions() {
        app.constants2.EvriVoDataLayer layer = app.constants2.EvriVoDataLayer.getInstance();
        ArrayList sessions;
        synchronized (layer.historyLock) {
            sessions = new ArrayList(layer.history);
        }
        ArrayList entries = new ArrayList();
        for (Object o : sessions) {
            app.scanresult.ScanSession session = (app.scanresult.ScanSession) o;
            boolean risk = session.riskLevel != 0 || session.scanCount != 0 || session.threatCount != 0 || session.fileCount != 0;
            String key = session.packageName != null ? session.packageName : session.appName;
            entries.add(new HistoryEntry(0, 0, risk ? 1 : 0, 0, session.startTimeMillis, null, null, key));
        }
        generateEvriVoData(entries);
    }

    /** Scan rows: type is the scan kind, level above 0 a risk whose kind is category, pkg the app. */
    void generateScanData(List entries) {
        if (entries == null) {
            return;
        }
        HashSet<String> seen = new HashSet<>();
        for (Object o : new ArrayList(entries)) {
            if (!(o instanceof HistoryEntry)) {
                continue;
            }
            HistoryEntry e = (HistoryEntry) o;
            int day = inSpan(e.dateCreated) ? dayIndex(e.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            if (e.type == SCAN_PREINSTALL) {
                preinstallScanByDay[day]++;
            } else if (e.type == SCAN_REALTIME) {
                realtimeScanByDay[day]++;
            } else {
                manualScanByDay[day]++;
            }
            appScanCountByDay[day]++;
            boolean risk = e.level > 0;
            if (risk) {
                appScanRiskByDay[day]++;
            }
            countEvent(FEATURE_APP_SCAN, day, e.dateCreated, risk);
            String key = e.pkg != null ? e.pkg : e.id;
            if (risk && key != null && seen.add(e.type + "/" + key + "/" + e.dateCreated)) {
                // category holds the kind of risk; url the app's label when it was found.
                ReportItem item = new ReportItem(e.dateCreated, key, e.url, e.category);
                if (e.type == SCAN_PREINSTALL) {
                    appScanList.add(item);
                } else if (e.type == SCAN_REALTIME) {
                    appScanListA.add(item);
                } else {
                    appScanListB.add(item);
                }
            }
        }
    }

    /** App groups of the web threat cards, taken once per generation. */
    private List browserPkgs;
    private List emailPkgs;
    private List socialPkgs;

    private int webFeature(String pkg) {
        if (browserPkgs == null) {
            browserPkgs = ReportDataManager.INSTANCE.getBrowserPkgs();
            emailPkgs = ReportDataManager.INSTANCE.getEmailPkgs();
            socialPkgs = ReportDataManager.INSTANCE.getSocialPkgs();
        }
        if (pkg != null && browserPkgs.contains(pkg)) {
            return FEATURE_WEB_BROWSER;
        }
        if (pkg != null && emailPkgs.contains(pkg)) {
            return FEATURE_WEB_EMAIL;
        }
        if (pkg != null && socialPkgs.contains(pkg)) {
            return FEATURE_WEB_SOCIAL;
        }
        return FEATURE_WEB_OTHER;
    }

    /** Web threat rows: category is the site category, type the threat type, level above 0 blocked. */
    void generateWtpData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : new ArrayList(entries)) {
            if (!(o instanceof HistoryEntry)) {
                continue;
            }
            HistoryEntry e = (HistoryEntry) o;
            int day = inSpan(e.dateCreated) ? dayIndex(e.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            boolean risk = e.level > 0;
            wtpCountByDay[day]++;
            wtpRecordCountByDay[day]++;
            if (risk) {
                wtpRiskByDay[day]++;
            }
            countEvent(webFeature(e.pkg), day, e.dateCreated, risk);
            String category = String.valueOf(e.category);
            addSummary(e.dateCreated, category, category, risk, wtpCategoryList, wtpCategoryListB, wtpCategoryListC);
            String app = e.pkg == null ? "" : e.pkg;
            addCount(monthAppCounts, app);
            addDay(wtpAppDayCounts, app, day);
            if (risk) {
                addDay(wtpAppRiskDayCounts, app, day);
            }
            if (e.dateCreated >= rangeStart13d) {
                addCount(twoWeekAppCounts, app);
            }
            if (e.dateCreated >= rangeStart6d) {
                addCount(weekAppCounts, app);
            }
            String type = String.valueOf(e.type);
            addSummaryTo(wtpTypeMapC, type, e.dateCreated, risk);
            wtpRecordListA.add(e);
            if (e.dateCreated >= rangeStart13d) {
                addSummaryTo(wtpTypeMapB, type, e.dateCreated, risk);
                wtpRecordListB.add(e);
            }
            if (e.dateCreated >= rangeStart6d) {
                addSummaryTo(wtpTypeMap, type, e.dateCreated, risk);
                wtpRecordList.add(e);
            }
        }
    }

    /**
     * Wi-Fi check rows: url holds the network name, level above 0 an issue found, whose kind is
     * category (WIFI_RISK_ constants).
     */
    void generateWifiData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : new ArrayList(entries)) {
            if (!(o instanceof HistoryEntry)) {
                continue;
            }
            HistoryEntry e = (HistoryEntry) o;
            int day = inSpan(e.dateCreated) ? dayIndex(e.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            boolean risk = e.level > 0;
            wifiCountByDay[day]++;
            if (risk) {
                wifiIssueCountByDay[day]++;
                wifiRiskEvents.add(e);
            }
            countEvent(FEATURE_WIFI, day, e.dateCreated, risk);
            addSummary(e.dateCreated, e.url, e.url, risk, wifiRecordList, wifiRecordListB, wifiRecordListA);
        }
    }

    /** Pay guard rows: pkg is the guarded app, level above 0 a risk found while it ran, url its description. */
    void generateEvriVoData(List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : new ArrayList(entries)) {
            if (!(o instanceof HistoryEntry)) {
                continue;
            }
            HistoryEntry e = (HistoryEntry) o;
            int day = inSpan(e.dateCreated) ? dayIndex(e.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            boolean risk = e.level > 0;
            evriVoCountByDay[day]++;
            if (risk) {
                evriVoRiskByDay[day]++;
                evriVoRiskEvents.add(e);
            }
            countEvent(FEATURE_PAY_GUARD, day, e.dateCreated, risk);
            addSummary(e.dateCreated, e.pkg, null, risk, usageListL, usageListM, usageListN);
        }
    }

    /**
     * URL rating usage rows: type says whether a rated page was displayed, blocked or only checked,
     * pkg the app that opened it. The ...Count arrays count distinct apps a day. These have no
     * card of their own, so they are not counted in the feature totals.
     */
    void generateUsageData(List entries) {
        if (entries == null) {
            return;
        }
        HashSet<String> displayApps = new HashSet<>();
        HashSet<String> blockApps = new HashSet<>();
        HashSet<String> checkApps = new HashSet<>();
        for (Object o : new ArrayList(entries)) {
            if (!(o instanceof HistoryEntry)) {
                continue;
            }
            HistoryEntry e = (HistoryEntry) o;
            int day = inSpan(e.dateCreated) ? dayIndex(e.dateCreated) : -1;
            if (day < 0) {
                continue;
            }
            String app = e.pkg == null ? "" : e.pkg;
            String dayKey = day + "/" + app;
            usageCountByDay[day]++;
            if (e.type == USAGE_BLOCK) {
                usageBlockByDay[day]++;
                usageCountByDayB[day]++;
                if (blockApps.add(dayKey)) {
                    usageBlockCountByDay[day]++;
                }
                addSummary(e.dateCreated, app, null, true, usageListD, usageListE, usageListF);
            } else if (e.type == USAGE_CHECK) {
                usageCountByDayC[day]++;
                if (checkApps.add(dayKey)) {
                    usageCheckCountByDay[day]++;
                }
                addSummary(e.dateCreated, app, null, false, usageListI, usageListJ, usageListK);
            } else {
                usageDisplayByDay[day]++;
                if (displayApps.add(dayKey)) {
                    usageDisplayCountByDay[day]++;
                }
                addSummary(e.dateCreated, app, null, e.level > 0, usageListA, usageListB, usageListC);
            }
        }
    }

    private void sortLists() {
        Collections.sort(appScanList);
        Collections.sort(appScanListA);
        Collections.sort(appScanListB);
        List[] summaries = {wtpCategoryList, wtpCategoryListB, wtpCategoryListC, wifiRecordList, wifiRecordListB,
                wifiRecordListA, usageListA, usageListB, usageListC, usageListD, usageListE, usageListF, usageListI,
                usageListJ, usageListK, usageListL, usageListM, usageListN};
        for (List list : summaries) {
            Collections.sort(list, BY_COUNT);
        }
        Collections.sort(notificationRiskList, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Long.compare(((NotiScanRecord) b).dateCreated, ((NotiScanRecord) a).dateCreated);
            }
        });
    }
}
