/*
 * Turns one app or APK into a scored AppScanInfo by looking up two local caches, running the scan
 * engine when needed, and recording the outcome. scanFile waits while another scan is running,
 * then looks up a stored task key and a stored earlier verdict. It picks a scan type, calls the
 * engine's blocking scan, hands the ScanResult to applyResult, and writes a new task key and local
 * verdict back to the cache database. Results are keyed in two ways: files from "Storage" by
 * absolute path, others by package name and version code, both with file size and last-modified
 * time. applyResult and addRansomTag are static, so results can be decoded without an executor.
 */
package app.scan4;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.PlatformHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.mars.marssdk.scan.ScanEngine;
import com.pelsavio.mars.marssdk.scan.ScanResult;
import com.pelsavio.tmmssuite.scan.internal.cache.ScanCacheDB;

import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.entity.LocalScanRetEntity;
import app.entity.MarsTaskKeyEntity;
import app.holder.MissingSampleEvent;
import app.holder.ScanExceptionEvent;
import app.scan.engine.MarsEngineManager;
import app.scan2.ScanState2;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;
import app.scanevent.TimestampHolder;
import app.scan.cache.LocalScanReturnsDao;
import cachedao.MarsTaskKeyDao;

import appdata.Stores;

import dbutil.CursorColumns;

import eventbus.EventBus;

import scan.model.AppScanInfo;

import strings.StringConcat;

import tagging.ThreatTagger;

import text.StringUtils2;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances carry only the pattern-loaded flag; the missing-sample counter is static and shared by
 * every instance.
 */
public final class ScanExecutor {

    /**
     * Counts scans that reported a missing sample; scanFile posts a MissingSampleEvent when it
     * reaches 5 and then resets it to 0.
     */
    public static int missingSampleCount = 0;

    /**
     * Read once when the executor is built, so an executor created before the pattern loads keeps
     * returning from scanFile early even after loading finishes.
     */
    public final boolean patternLoaded = AppScope.isPatternLoaded();

    /**
     * Copies fields from the engine result into info: the local part sets the risk level and
     * certificate, and the Mars part sets category, names, hashes, status and risk level. parseInt
     * failures on result values are not caught here; scanFile catches and prints them, so info can
     * be left partly updated.
     */
    public static void applyResult(AppScanInfo info, ScanResult result, String key) {
        Object obj;
        int riskLevel;
        // The label is the result key, or the caller's key when the result key is null or empty;
        // the caller's key is the cached task key and may itself be null.
        info.label = result.getKey();
        String resultKey = result.getKey();
        boolean isEmpty = (resultKey == null || resultKey.length() == 0);
        if (isEmpty) {
            info.label = key;
        }
        result.toString();
        // The local verdict reuses packageName and versionName to hold the major and minor type
        // strings; a later Mars success overwrites them.
        if (result.isLocalScanned()) {
            String virusName = result.getValueByKey("localvirusname");
            String majorType = result.getValueByKey("localmajortype");
            String minorType = result.getValueByKey("localminortype");
            info.packageName = majorType;
            info.versionName = minorType;
            boolean isEmptyVirus = (virusName == null || virusName.length() == 0);
            // Risk from the local verdict: an empty virus name gives 100; a name whose major type
            // mentions PUA or Spyware gives 300 with a ",PUA" certificate; any other name gives
            // 400 with a ",Threat" certificate.
            if (!isEmptyVirus) {
                if (StringUtils2.contains("PUA", majorType, false) || StringUtils2.contains("Spyware", majorType, false)) {
                    riskLevel = 300;
                    info.certificate = StringConcat.concat(virusName, ",PUA");
                } else {
                    riskLevel = 400;
                    info.certificate = StringConcat.concat(virusName, ",Threat");
                    // For threats, the minor type is split on commas and its first RANSOM entry is
                    // tagged through the local tagger.
                    addRansomTag(minorType, info, ",", StringConcat.concat(virusName, ",Threat"), ThreatTagger.localThreat);
                }
            } else {
                riskLevel = 100;
            }
            info.riskLevel = riskLevel;
        }
        // Category records the Mars outcome: 404 for a missing sample, 200 for success, 500 for
        // anything else.
        if (result.isMarsScanned()) {
            if (result.isMissingSample()) {
                info.category = 404;
                String sVal = result.getValueByKey("a501");
                int versionCode = 0;
                if (sVal != null) {
                    // An absent "a501" value leaves versionCode at 0; a non-numeric one throws
                    // here.
                    versionCode = Integer.parseInt(sVal);
                }
                info.versionCode = versionCode;
            } else if (result.marsScanSuccess()) {
                String s8102 = result.getValueByKey("8102");
                // vt and targetSdk stay null when their keys are absent, and every later check
                // treats null as not matching.
                Integer vt = (s8102 != null) ? Integer.parseInt(s8102) : null;

                String appName = result.getValueByKey("8103");
                String sdk = result.getValueByKey("a113");
                String a104 = result.getValueByKey("8105");
                String targetString = result.getValueByKey("a114");
                Integer targetSdk = (targetString != null) ? Integer.parseInt(targetString) : null;
                String packageName = result.getValueByKey("8104");
                info.packageName = packageName;
                info.versionName = a104;

                // developer defaults to "0" and becomes "1" only when the sdk value is a non-empty
                // integer string with its lowest bit set.
                String dev = "0"; // default if sdk missing
                info.developer = dev;
                boolean sdkIsValid = true;
                if (sdk == null || sdk.length() == 0) sdkIsValid = false;
                if (sdkIsValid) {
                    // Worked example: sdk "5" is binary 101, bit 0 is set, so developer becomes
                    // "1"; "4" gives "0". A non-numeric string throws NumberFormatException.
                    BigInteger n = new BigInteger(sdk);
                    dev = n.testBit(0) ? "1" : "0";
                    info.developer = dev;
                }

                // Only the "1" case checks targetSdk against -1 and may rewrite it; in the "0"
                // case targetSdk keeps its parsed value for the check below.
                if ("1".equals(info.developer)) {
                    int vtVal = (vt != null) ? vt.intValue() : 0;
                    int riskVal = (targetSdk != null) ? targetSdk.intValue() : 0;
                    // md5, source URL and installer are copied only when targetSdk is -1 and vt is
                    // 400 or 300; an empty URL or installer leaves the old field value unchanged.
                    if (riskVal == -1 && (vtVal == 400 || vtVal == 300)) {
                        info.md5 = result.getValueByKey("a110");
                        String downloadUrl = result.getValueByKey("a111");

                        boolean urlIsValid = true;
                        if (downloadUrl == null || downloadUrl.length() <= 0) urlIsValid = false;
                        if (urlIsValid) {
                            info.sourceUrl = downloadUrl;
                        }

                        String installer = result.getValueByKey("a112");
                        boolean installerIsValid = true;
                        if (installer == null || installer.length() <= 0) installerIsValid = false;
                        if (installerIsValid) {
                            info.installer = installer;
                        }
                    } else {
                        // Zeroing targetSdk here makes marsErrorCode 0 and keeps the check below
                        // from marking the app Fake.
                        targetSdk = 0;
                    }
                    info.marsErrorCode = targetSdk != null ? targetSdk : 0;
                }

                // Worked example: developer "0", targetSdk -1, vt 100 gives the appName suffix
                // ",Fake"; developer "1" with the same values resets targetSdk to 0, so appName
                // stays plain.
                boolean originalApp = (targetSdk != null) && targetSdk.intValue() == -1;
                if (!originalApp) {
                    // vt 400 keeps appName plain but tags with a ",Threat" label, while vt 300
                    // adds ",PUA" to appName itself; both tag the first RANSOM entry of the
                    // "|"-separated a104 value.
                    boolean isRansomAdware = (vt != null) && vt.intValue() == 400;
                    boolean isPotentialRisk = (vt != null) && vt.intValue() == 300;
                    if (isRansomAdware) {
                        info.appName = appName;
                        obj = StringConcat.concat(appName, ",Threat");
                        addRansomTag(a104, info, "\\|", (String) obj, ThreatTagger.marsThreat);
                    } else if (isPotentialRisk) {
                        info.appName = StringConcat.concat(appName, ",PUA");
                        obj = StringConcat.concat(appName, ",PUA");
                        addRansomTag(a104, info, "\\|", (String) obj, ThreatTagger.marsPua);
                    } else {
                        info.appName = appName;
                    }
                } else {
                    obj = StringConcat.concat(appName, ",Fake");
                    info.appName = (String) obj;
                }

                info.signature = result.getValueByKey("8110");
                info.sha256 = result.getValueByKey("8112");

                String scanStatusValue = result.getValueByKey("a102");
                // A missing "a102" value gives a scan status of 0.
                info.scanStatus = (scanStatusValue != null) ? Integer.parseInt(scanStatusValue) : 0;
                info.category = 200;
                int level = 0;
                if (vt != null) {
                    level = vt.intValue();
                }
                // The risk level is vt itself, or 0 when vt is absent, so it overrides any level
                // set by the local verdict above.
                info.riskLevel = level;
            } else {
                info.category = 500;
            }
        }
    }

    /**
     * Scans source in place and returns nothing; every outcome is written into source and the
     * cache tables. systemApp forces an engine scan even on a cache hit, and urgent sets the
     * priority to 0. Checked exceptions, including an interrupted sleep, are rethrown unchanged
     * through sneakyThrow.
     */
    public final void scanFile(AppScanInfo source, boolean systemApp, boolean urgent) {
        try {
            // Without a loaded pattern nothing is scanned or cached, and source is left untouched.
            if (!patternLoaded) {
                TmmsLogger2.errorMessage("Mars SDK init pattern not loaded.");
                return;
            }
            // Waits in half-second steps while the scanner is busy, for at most 3600 retries
            int attempt = 0;
            // When the running flag stays set for every check, the loop ends without scanning and
            // the method returns normally, about 30 minutes after the first check.
            do {
                if (!ScanState2.running.get()) {
                    File apkFile = source.apkFile;
                    PackageInfo pkgInfo = source.packageInfo;
                    String installSource = source.installSource;
                    String taskKey;
                    // The task-key lookup uses the same keys as the insert further down, so a key
                    // stored after one scan is found again only while size and last-modified time
                    // stay the same.
                    if (ScanSettings.prefs.getBoolean("is_local_scan_cache_enabled", true)) {
                        ScanCacheDB db = Stores.getScanCacheDb();
                        File file = source.apkFile;
                        if (file != null) {
                            PackageInfo info = source.packageInfo;
                            List<String> taskKeys;
                            // The "Storage" branch uses the absolute path as the name and skips
                            // version code; the other branch needs packageInfo and adds version
                            // code.
                            if (RuntimeHelpers.b(source.installSource, "Storage")) {
                                MarsTaskKeyDao dao = db.marsTaskKeyDao();
                                String absolutePath = file.getAbsolutePath();
                                long length = file.length();
                                long lastModified = file.lastModified();
                                // Room queries must run outside a suspending transaction; the
                                // cursor and the pooled query are released in finally even if
                                // reading fails.
                                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT task_key FROM mars_sdk_task_key WHERE name == ? AND file_size == ? AND last_modified == ?", 3);
                                query.bindString(1, absolutePath);
                                query.bindLong(2, length);
                                query.bindLong(3, lastModified);
                                ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                Cursor cursor = PlatformHelpers.query((RoomDatabase) dao.database, query, false);
                                try {
                                    int count = cursor.getCount();
                                    taskKeys = new ArrayList<>(count);
                                    while (cursor.moveToNext()) {
                                        taskKeys.add(cursor.isNull(0) ? null : cursor.getString(0));
                                    }
                                } finally {
                                    cursor.close();
                                    query.release();
                                }
                            } else if (info != null) {
                                MarsTaskKeyDao dao = db.marsTaskKeyDao();
                                String packageName = info.packageName;
                                long length = file.length();
                                long lastModified = file.lastModified();
                                int versionCode = info.versionCode;
                                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT task_key FROM mars_sdk_task_key WHERE name == ? AND file_size == ? AND last_modified == ? AND version_code == ?", 4);
                                query.bindString(1, packageName);
                                query.bindLong(2, length);
                                query.bindLong(3, lastModified);
                                query.bindLong(4, versionCode);
                                ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                Cursor cursor = PlatformHelpers.query((RoomDatabase) dao.database, query, false);
                                try {
                                    int count = cursor.getCount();
                                    taskKeys = new ArrayList<>(count);
                                    while (cursor.moveToNext()) {
                                        taskKeys.add(cursor.isNull(0) ? null : cursor.getString(0));
                                    }
                                } finally {
                                    cursor.close();
                                    query.release();
                                }
                            } else {
                                // A non-Storage source without packageInfo has no key to match, so
                                // no task key is used.
                                taskKeys = null;
                            }

                            // Only the first matching row is used; an empty list, or an apkFile
                            // that is null, leaves taskKey null, and after a successful scan a new
                            // key is then stored.
                            if (taskKeys != null && !taskKeys.isEmpty()) {
                                taskKey = taskKeys.get(0);
                            } else {
                                taskKey = null;
                            }
                        } else {
                            taskKey = null;
                        }
                    } else {
                        taskKey = null;
                    }

                    boolean cached;
                    // cached is true only when exactly one local-result row matches and its
                    // pattern version matches the current one; a cached malware row also sets
                    // certificate and riskLevel 400 here.
                    cacheLookup: {
                        if (ScanSettings.prefs.getBoolean("is_local_scan_cache_enabled", true)) {
                            ScanCacheDB db = Stores.getScanCacheDb();
                            File file = source.apkFile;
                            if (file != null) {
                                List<LocalScanRetEntity> entries;
                                // The local_scan_returns table keeps the absolute path in its
                                // package_name column for Storage files, matching how
                                // saveLocalResult writes it.
                                if (RuntimeHelpers.b(source.installSource, "Storage")) {
                                    LocalScanReturnsDao dao = db.localScanReturnsDao();
                                    String absolutePath = file.getAbsolutePath();
                                    long length = file.length();
                                    long lastModified = file.lastModified();
                                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from local_scan_returns WHERE package_name == ? AND file_size == ? AND last_modified == ?", 3);
                                    query.bindString(1, absolutePath);
                                    query.bindLong(2, length);
                                    query.bindLong(3, lastModified);
                                    ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                    Cursor cursor = PlatformHelpers.query((RoomDatabase) dao.database, query, false);
                                    try {
                                        int packageNameColumn = CursorColumns.getColumnIndexOrThrow(cursor, "package_name");
                                        int versionCodeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "version_code");
                                        int fileSizeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "file_size");
                                        int lastModifiedColumn = CursorColumns.getColumnIndexOrThrow(cursor, "last_modified");
                                        int isMalwareColumn = CursorColumns.getColumnIndexOrThrow(cursor, "is_malware");
                                        int malwareNameColumn = CursorColumns.getColumnIndexOrThrow(cursor, "malware_name");
                                        int patternVersionColumn = CursorColumns.getColumnIndexOrThrow(cursor, "pattern_version_code");
                                        int scannedTimeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "scanned_time");
                                        int count = cursor.getCount();
                                        entries = new ArrayList<>(count);
                                        while (cursor.moveToNext()) {
                                            String rowPackageName = cursor.isNull(packageNameColumn) ? null : cursor.getString(packageNameColumn);
                                            int rowVersionCode = cursor.getInt(versionCodeColumn);
                                            long rowFileSize = cursor.getLong(fileSizeColumn);
                                            long rowLastModified = cursor.getLong(lastModifiedColumn);
                                            int rowIsMalware = cursor.getInt(isMalwareColumn);
                                            String rowMalwareName = cursor.isNull(malwareNameColumn) ? null : cursor.getString(malwareNameColumn);
                                            String rowPatternVersion = cursor.isNull(patternVersionColumn) ? null : cursor.getString(patternVersionColumn);
                                            long rowScannedTime = cursor.getLong(scannedTimeColumn);
                                            entries.add(new LocalScanRetEntity(rowPackageName, rowVersionCode, rowFileSize,
                                                    rowLastModified, rowIsMalware, rowMalwareName, rowPatternVersion, rowScannedTime));
                                        }
                                    } finally {
                                        cursor.close();
                                        query.release();
                                    }
                                } else {
                                    TmmsLogger2.debugMessage("ScanCache-test get-" + file.getAbsoluteFile() + "-2");
                                    PackageInfo info = source.packageInfo;
                                    // A non-Storage source without packageInfo cannot be matched,
                                    // so the block exits with cached false.
                                    if (info == null) {
                                        cached = false;
                                        break cacheLookup;
                                    }
                                    LocalScanReturnsDao dao = db.localScanReturnsDao();
                                    String packageName = info.packageName;
                                    int versionCode = info.versionCode;
                                    long length = file.length();
                                    long lastModified = file.lastModified();
                                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from local_scan_returns WHERE package_name == ? AND version_code == ? AND file_size == ? AND last_modified == ?", 4);
                                    query.bindString(1, packageName);
                                    query.bindLong(2, versionCode);
                                    query.bindLong(3, length);
                                    query.bindLong(4, lastModified);
                                    ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                    Cursor cursor = PlatformHelpers.query((RoomDatabase) dao.database, query, false);
                                    try {
                                        int packageNameColumn = CursorColumns.getColumnIndexOrThrow(cursor, "package_name");
                                        int versionCodeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "version_code");
                                        int fileSizeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "file_size");
                                        int lastModifiedColumn = CursorColumns.getColumnIndexOrThrow(cursor, "last_modified");
                                        int isMalwareColumn = CursorColumns.getColumnIndexOrThrow(cursor, "is_malware");
                                        int malwareNameColumn = CursorColumns.getColumnIndexOrThrow(cursor, "malware_name");
                                        int patternVersionColumn = CursorColumns.getColumnIndexOrThrow(cursor, "pattern_version_code");
                                        int scannedTimeColumn = CursorColumns.getColumnIndexOrThrow(cursor, "scanned_time");
                                        int count = cursor.getCount();
                                        entries = new ArrayList<>(count);
                                        while (cursor.moveToNext()) {
                                            String rowPackageName = cursor.isNull(packageNameColumn) ? null : cursor.getString(packageNameColumn);
                                            int rowVersionCode = cursor.getInt(versionCodeColumn);
                                            long rowFileSize = cursor.getLong(fileSizeColumn);
                                            long rowLastModified = cursor.getLong(lastModifiedColumn);
                                            int rowIsMalware = cursor.getInt(isMalwareColumn);
                                            String rowMalwareName = cursor.isNull(malwareNameColumn) ? null : cursor.getString(malwareNameColumn);
                                            String rowPatternVersion = cursor.isNull(patternVersionColumn) ? null : cursor.getString(patternVersionColumn);
                                            long rowScannedTime = cursor.getLong(scannedTimeColumn);
                                            entries.add(new LocalScanRetEntity(rowPackageName, rowVersionCode, rowFileSize,
                                                    rowLastModified, rowIsMalware, rowMalwareName, rowPatternVersion, rowScannedTime));
                                        }
                                    } finally {
                                        cursor.close();
                                        query.release();
                                    }
                                }

                                // Zero rows or more than one row both count as a miss.
                                if (entries.size() == 1) {
                                    TmmsLogger2.debugMessage("ScanCache-test get-" + file.getAbsoluteFile() + "-1");
                                    LocalScanRetEntity entry = entries.get(0);
                                    // A row written under an older pattern version is ignored, so
                                    // a pattern update forces a rescan.
                                    if (RuntimeHelpers.b(ScanStats.getPatternVersion(), entry.patternVersionCode)) {
                                        // A clean cached row leaves certificate and riskLevel as
                                        // they were.
                                        if (entry.isMalware != 0) {
                                            source.certificate = entry.malwareName;
                                            source.riskLevel = 400;
                                        }
                                        TmmsLogger2.debugMessage("ScanCache-test get-" + file.getAbsoluteFile() + "-3");
                                        cached = true;
                                    } else {
                                        cached = false;
                                    }
                                } else {
                                    cached = false;
                                }
                            } else {
                                cached = false;
                            }
                        } else {
                            cached = false;
                        }
                    }

                    TmmsLogger2.debugMessage("ScanCache-test get-]]-"
                            + String.valueOf(apkFile != null ? apkFile.getAbsoluteFile() : null) + "-->" + cached);

                    int scanType;
                    // Scan type 1 asks for a scan only when there was no cache hit and the file is
                    // at most 104857600 bytes (100 MiB); a null apkFile counts as Long.MAX_VALUE
                    // and so gets 0.
                    if (!cached && (apkFile != null ? apkFile.length() : Long.MAX_VALUE) <= 104857600L) {
                        scanType = 1;
                    } else {
                        scanType = 0;
                    }
                    // System apps add bit 2, so a cached system app still gets scan type 2 and
                    // reaches the engine.
                    if (systemApp) {
                        source.systemApp = true;
                        scanType |= 2;
                    }

                    ScanResult result;
                    // With scan type 0, such as a cached non-system app, the engine is skipped,
                    // result stays null and only the method's final return remains.
                    if (scanType != 0) {
                        String filePath = apkFile != null ? apkFile.getAbsolutePath() : null;

                        String packageName = null;
                        if (pkgInfo != null) {
                            packageName = pkgInfo.packageName;
                        }

                        // True for any source that does not pass the "Storage" check, including a
                        // null installSource.
                        boolean notFromStorage = !RuntimeHelpers.b(installSource, "Storage");

                        boolean updating = ScanSettings.isUpdating;
                        String threatName = source.certificate;

                        // Passes only the trimmed text before the first comma of the current
                        // certificate: " Foo ,PUA" becomes "Foo"; a null certificate passes null.
                        if (threatName != null) {
                            List parts = StringUtils2.split(threatName, new String[]{","});
                            if (!parts.isEmpty()) {
                                // Trims whitespace around the first comma-separated part
                                String first = (String) parts.get(0);
                                int end = first.length() - 1;
                                int start = 0;
                                boolean startFound = false;

                                while (start <= end) {
                                    // Characters whose comparison with 32 is not positive count as
                                    // whitespace, so control characters are trimmed along with
                                    // spaces.
                                    boolean whitespace = RuntimeHelpers.compare(first.charAt(!startFound ? start : end), 32) <= 0;

                                    if (!startFound) {
                                        if (!whitespace) {
                                            startFound = true;
                                        } else {
                                            ++start;
                                        }
                                    } else {
                                        if (!whitespace) {
                                            break;
                                        }
                                        --end;
                                    }
                                }

                                // An all-whitespace first part makes start pass end, and the
                                // result is an empty string.
                                threatName = first.subSequence(start, end + 1).toString();
                            }
                        }

                        ScanEngine.ScanTaskInfo taskInfo = new ScanEngine.ScanTaskInfo(filePath, packageName,
                                notFromStorage, taskKey, updating, threatName);

                        // The bitmap adds 4 for installed apps and 0x10 for real-time scans; an
                        // installed app scanned in real time sends "20".
                        int bitmap = 0;
                        if (RuntimeHelpers.b(source.installSource, "Installed")) {
                            bitmap = 4;
                        }

                        if (RuntimeHelpers.b(source.scanSource, "RealTimeScan")) {
                            bitmap |= 0x10;
                        }

                        taskInfo.setProperty("ff11", String.valueOf(bitmap));
                        taskInfo.setProperty("ff12", "21");
                        TmmsLogger2.infoMessage("Mars query Bitmap:" + bitmap + " ;Mask:21");
                        int priority;
                        // A non-urgent scan uses the value read from scanner_priority_count and
                        // writes back one less under the same key; a negative value read is raised
                        // to 0 before use.
                        if (!urgent) {
                            MMKV kv = ScanStats.scanKv;
                            priority = kv.e(3000, "scanner_priority_count");
                            kv.o(priority - 1, "scanner_priority_count");
                            if (priority < 0) {
                                priority = 0;
                            }
                        } else {
                            priority = 0;
                        }

                        TmmsLogger2.infoMessage("Scanner-START  " + String.valueOf(apkFile != null ? apkFile.getAbsoluteFile() : null)
                                + ", priority:" + priority + ", scanType:" + scanType);
                        // When no engine is available, result stays null and nothing more is
                        // recorded for this call.
                        ScanEngine engine = MarsEngineManager.INSTANCE.ensureEngine();
                        if (engine != null) {
                            result = engine.scanFileBlocked(taskInfo, priority, scanType);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }

                    long scanTime;
                    if (result != null) {
                        scanTime = result.getScanTime();
                    } else {
                        // -1 marks that no scan time was available and goes into the END log line.
                        scanTime = -1L;
                    }

                    TmmsLogger2.infoMessage("Scanner-END  " + String.valueOf(apkFile != null ? apkFile.getAbsoluteFile() : null)
                            + ", cost:" + scanTime + " ms, result:" + result);
                    // Only a successful Mars scan that took longer than 90000 ms (90 s) posts a
                    // TimestampHolder carrying the scan time.
                    if (scanTime > 90000L && result != null && result.isMarsScanned() && result.marsScanSuccess()) {
                        EventBus.getDefault().post(new TimestampHolder(scanTime));
                    }

                    if (result != null) {
                        // A failure while decoding the result is printed and skipped, so caching
                        // and event posting below still run with whatever fields were already set.
                        try {
                            applyResult(source, result, taskKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A new task key is stored only when none was found earlier and the engine
                        // returned a non-empty key, so existing rows are not written again.
                        if (taskKey == null || taskKey.length() == 0) {
                            String key = result.getKey();
                            if (key != null && key.length() != 0) {
                                ScanCacheDB db = Stores.getScanCacheDb();
                                String newKey = result.getKey();

                                if (newKey != null) {
                                    File file = source.apkFile;
                                    if (file != null) {
                                        PackageInfo info = source.packageInfo;

                                        MarsTaskKeyEntity entity;
                                        if (RuntimeHelpers.b(source.installSource, "Storage")) {
                                            String absolutePath = file.getAbsolutePath();
                                            long length = file.length();
                                            long lastModified = file.lastModified();
                                            // Storage rows store version code 0 with the absolute
                                            // path as the name, the same values the lookup query
                                            // matches.
                                            entity = new MarsTaskKeyEntity(0, length, lastModified, absolutePath, newKey);
                                        } else if (info != null) {
                                            String packageName = info.packageName;
                                            int versionCode = info.versionCode;
                                            long length = file.length();
                                            long lastModified = file.lastModified();
                                            entity = new MarsTaskKeyEntity(versionCode, length, lastModified, packageName, newKey);
                                        } else {
                                            entity = null;
                                        }

                                        // The insert runs in its own transaction, which is ended
                                        // in finally, so a failed insert rolls back instead of
                                        // staying open.
                                        if (entity != null) {
                                            MarsTaskKeyDao dao = db.marsTaskKeyDao();
                                            ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                            ((RoomDatabase) dao.database).beginTransaction();

                                            try {
                                                ((EntityInsertionAdapter) dao.insertionAdapter).insert(entity);
                                                ((RoomDatabase) dao.database).setTransactionSuccessful();
                                            } finally {
                                                ((RoomDatabase) dao.database).endTransaction();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Replaces source.packageInfo with a small new PackageInfo that keeps
                        // name, version code, version name and install time and has sourceDir set
                        // to the APK path; later code reads only the name and version code.
                        if (pkgInfo != null) {
                            PackageInfo copy = new PackageInfo();
                            copy.applicationInfo = new ApplicationInfo();
                            copy.packageName = pkgInfo.packageName;
                            copy.versionCode = pkgInfo.versionCode;
                            copy.versionName = pkgInfo.versionName;
                            copy.firstInstallTime = pkgInfo.firstInstallTime;
                            ApplicationInfo appInfo = copy.applicationInfo;
                            appInfo.sourceDir = apkFile != null ? apkFile.getAbsolutePath() : null;
                            source.packageInfo = copy;
                        }

                        // A scan exception posts an event with the result's package name and
                        // version code; processing of the result carries on.
                        if (result.scanException()) {
                            EventBus bus = EventBus.getDefault();
                            String pkgName = result.getPkgName();
                            int versionCode = result.getVersionCode();
                            bus.post(new ScanExceptionEvent(pkgName, versionCode));
                        }

                        saveLocalResult: {
                            // A local verdict is saved only when the engine did a local scan, so
                            // cache hits and engine-only results write no row.
                            if (result.isLocalScanned()) {
                                ScanCacheDB db = Stores.getScanCacheDb();
                                File file = source.apkFile;
                                if (file != null) {
                                    String origin = source.installSource;
                                    PackageInfo info = source.packageInfo;
                                    String malwareName = source.certificate;
                                    TmmsLogger2.debugMessage("ScanCache-save local ret-" + file.getAbsoluteFile() + "-" + malwareName);
                                    LocalScanReturnsDao dao = db.localScanReturnsDao();

                                    String name;
                                    // Non-Storage sources need packageInfo with a package name;
                                    // without one the save is skipped through the labelled break.
                                    if (RuntimeHelpers.b(origin, "Storage")) {
                                        name = file.getAbsolutePath();
                                    } else {
                                        if (info != null) {
                                            name = info.packageName;
                                        } else {
                                            name = null;
                                        }
                                        if (name == null) {
                                            break saveLocalResult;
                                        }
                                    }

                                    int versionCode;
                                    if (RuntimeHelpers.b(origin, "Storage")) {
                                        versionCode = 0;
                                    } else {
                                        if (info == null) {
                                            break saveLocalResult;
                                        }
                                        versionCode = info.versionCode;
                                    }

                                    long length = file.length();
                                    long lastModified = file.lastModified();
                                    // isMalware is 1 for any non-empty certificate, whether it
                                    // came from applyResult's local verdict or from an earlier
                                    // cache hit.
                                    int isMalware = (malwareName != null && malwareName.length() != 0) ? 1 : 0;
                                    // Storing the current pattern version makes the row stop
                                    // matching after a pattern change, because the lookup compares
                                    // it.
                                    String patternVersion = ScanStats.getPatternVersion();
                                    long now = System.currentTimeMillis();
                                    LocalScanRetEntity entity = new LocalScanRetEntity(
                                            name,
                                            versionCode,
                                            length,
                                            lastModified,
                                            isMalware,
                                            malwareName,
                                            patternVersion,
                                            now
                                    );
                                    ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
                                    ((RoomDatabase) dao.database).beginTransaction();

                                    try {
                                        ((EntityInsertionAdapter) dao.insertionAdapter).insert(entity);
                                        ((RoomDatabase) dao.database).setTransactionSuccessful();
                                    } finally {
                                        ((RoomDatabase) dao.database).endTransaction();
                                    }
                                }
                            }
                        }

                        // Counts only results that are local-scanned, Mars-scanned and missing a
                        // sample together; on the fifth one it posts a MissingSampleEvent and
                        // resets the shared counter.
                        if (result.isLocalScanned() && result.isMarsScanned() && result.isMissingSample()) {
                            int newCount = missingSampleCount + 1;
                            missingSampleCount = newCount;
                            if (newCount >= 5) {
                                EventBus.getDefault().post(new MissingSampleEvent());
                                missingSampleCount = 0;
                            }
                        }

                        // Here result is non-null, so lastUpdateTime gets the engine's scan time,
                        // not the -1 placeholder.
                        source.lastUpdateTime = scanTime;
                        // The repack fields are read only when that preference is on; flags -1
                        // then fills the detail fields, using "" for each missing value.
                        boolean repackEnabled = ScanSettings.prefs.getBoolean("is_extra_repack_scan_enabled", false);
                        String empty = "";
                        if (repackEnabled) {
                            try {
                                String value = result.getValueByKey("8210");
                                // A non-numeric value is printed and leaves flags at its previous
                                // value, so the -1 check below then sees that old value.
                                source.flags = value != null ? Integer.parseInt(value) : 0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            if (source.flags == -1) {
                                try {
                                    String value = result.getValueByKey("8206");
                                    source.scanCount = value != null ? Integer.parseInt(value) : 0;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                String description = result.getValueByKey("8207");
                                source.description = description == null ? "" : description;
                                String reason = result.getValueByKey("8202");
                                source.reason = reason == null ? "" : reason;
                                String virusName = result.getValueByKey("8204");
                                source.virusName = virusName == null ? "" : virusName;
                                String permissions = result.getValueByKey("8205");
                                source.permissions = permissions == null ? "" : permissions;
                                String note = result.getValueByKey("8201");
                                source.note = note == null ? "" : note;
                            }
                        }

                        // The vul fields are filled only when that preference is on and sortOrder
                        // exceeds 100; a parse failure keeps the previous sortOrder.
                        if (ScanSettings.prefs.getBoolean("is_extra_vul_scan_enabled", false)) {
                            try {
                                String value = result.getValueByKey("8302");
                                source.sortOrder = value != null ? Integer.parseInt(value) : 0;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            if (source.sortOrder > 100) {
                                String extra = result.getValueByKey("8301");
                                source.extra = extra == null ? "" : extra;
                                String iconUrl = result.getValueByKey("8305");
                                source.iconUrl = iconUrl == null ? "" : iconUrl;
                                String category2 = result.getValueByKey("8306");
                                source.category2 = category2 == null ? "" : category2;
                                String extra2 = result.getValueByKey("8307");
                                source.extra2 = extra2 != null ? extra2 : empty;
                            }
                        }
                    }

                    // Reached once the scanner is idle, whether or not a scan ran, so the retry
                    // loop never scans twice.
                    return;
                }
                // Reached only while another scan is marked running; the sleep can throw
                // InterruptedException, which the outer catch rethrows.
                Thread.sleep(500L);
            } while (++attempt <= 3600);
        } catch (Throwable error) {
            // Every Throwable is rethrown unchanged; the throw keyword is there only so the
            // compiler sees the block end.
            throw sneakyThrow(error);
        }
    }

    /**
     * Tags info at most once, for the first entry of types that contains "RANSOM". Example: types
     * "A|RANSOM_B" with the pipe separator and label "Foo,Threat" invokes the tagger with
     * "Foo,Threat,RANSOM_B". A null or empty types string, or no matching entry, tags nothing.
     * Mars callers pass an escaped pipe as separator and the local caller passes a comma.
     */
    public static void addRansomTag(String types, AppScanInfo info, String separatorRegex, String safeLabel, ThreatTagger tagger) {
        boolean isEmpty = (types == null || types.length() == 0);
        if (!isEmpty) {
            Iterator iterator = StringUtils2.split(types, new String[]{separatorRegex}).iterator();
            String type;
            // The loop skips entries until one contains "RANSOM"; running out of entries returns
            // without tagging.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                type = (String) iterator.next();
            } while (!StringUtils2.contains("RANSOM", type, false));
            tagger.invoke(info, safeLabel + "," + type);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // method never returns, and its RuntimeException return type lets callers write "throw".
        throw (T) thrown;
    }

}
