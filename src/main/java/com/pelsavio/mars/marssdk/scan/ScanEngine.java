/*
 * Wraps the native scanning library behind an instance API. Construction loads the library, and
 * the public constructor also registers the Android Context with helper classes. start hands a
 * ScanCtx and an event listener to the native side, and most other engine methods forward straight
 * to static MarsNative calls. On the Java side, the only state is the static library-loaded flag
 * and each instance's started flag, which start sets and stop clears. Nested classes carry
 * per-file scan requests and keyed task parameters, and three static helpers walk file, document
 * and entity trees depth first.
 */
package com.pelsavio.mars.marssdk.scan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.PlatformHelpers;
import com.pelsavio.mars.marssdk.update.UpdateResult;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import documentfile.BillingBase;
import documentfile.DocumentEntry;

public class ScanEngine {
    /**
     * Codes returned by getEngineStatus; this class only passes them through and never compares
     * against them itself.
     */
    public static final int STATUS_STOPPED = 0x0;
    public static final int STATUS_STARTED = 0x1;
    public static final int STATUS_UPDATING = 0x2;
    public static final int STATUS_CANCELLING_UPDATE = 0x3;
    public static final int STATUS_SCANNING = 0x4;
    public static final int STATUS_CANCELLING_SCAN = 0x5;
    public static final int STATUS_NO_JOB_TO_SCAN = 0x6;
    public static final int STATUS_STOPPING = 0x7;
    public static final int STATUS_STARTING = 0x8;

    private static final String TAG = "MxSDK";

    // scan types
    public static final int LOCAL_SCAN = 1;
    /**
     * Each scan type is its own bit, so combined values stay distinct, for example LOCAL_SCAN |
     * FULL_SCAN = 1 | 16 = 17. BLOCKED_SCAN takes bit 3 and FULL_SCAN takes bit 4, whatever their
     * order here.
     */
    public static final int MARS_SCAN = 1 << 1;
    public static final int PREINSTALL_SCAN = 1 << 2;
    public static final int FULL_SCAN = 1 << 4;
    public static final int BLOCKED_SCAN = 1 << 3;

    // scan priority
    public static final int REALTIME_PRIORITY = 1;    // realtime scan;
    /**
     * DEFAULT_PRIORITY and MANUALSCAN_PRIORITY share the value 0, so the native side receives the
     * same number for both.
     */
    public static final int DEFAULT_PRIORITY = 0;
    public static final int MANUALSCAN_PRIORITY = 0;

    // patronus
    public static final int PATRONUS_LOG = 1;
    /**
     * These bit values are the ones ScanCtx.patronusFeature is built from; OR them together to
     * enable several features at once.
     */
    public static final int PATRONUS_PING = 1 << 1;
    public static final int PATRONUS_DDD = 1 << 2;
    public static final int PATRONUS_CACHE = 1 << 3;
    public static final int PATRONUS_TELEMETRY = 1 << 4;

    /**
     * Public and static, so any code can change it, and every engine instance sees the same value.
     */
    public static int gScanType = 0;

    // PTask type
    public static final int PTASK_TYPE_DOWNLOAD_PTN = 1;
    public static final int PTASK_TYPE_UPLOAD_SAMPLE_BASIC = 2;
    public static final int PTASK_TYPE_UPLOAD_SAMPLE = 3;
    public static final int PTASK_TYPE_QUERY_SAMPLE_CATEGORY = 4;
    public static final int PTASK_TYPE_FORCE_UPLOAD_LOGS = 5;

    /**
     * Set after the first native load. It is checked before taking the lock on sync and is not
     * checked again inside. start refuses to run while it is false.
     */
    private static boolean libLoaded = false;
    private static Object sync = new Object();

    /**
     * Per-instance flag that start sets only when startEngine reports success and stop clears; it
     * is not refreshed from the native status.
     */
    private boolean start = false;

    /**
     * Describes one file to scan: its path, package name, install flag, key, feedback flag, a
     * locally found name and a free-form map of string properties. Instances are handed to the
     * native scan calls.
     */
    public static class ScanTaskInfo {
        public static final String PROPERTY_KEY_FF11 = "ff11";
        public static final String PROPERTY_KEY_FF12 = "ff12";
        private String path;
        private String pkgName;
        private boolean installed;
        private String key;
        private boolean feedback;
        private String localVirusName;
        private HashMap<String, String> mapProperty = new HashMap<>();
        /**
         * Defaults to "GooglePlay" until setSubmit replaces it; the preinstall and locale strings
         * below stay null until their setters run.
         */
        private String submit = "GooglePlay";
        private String sPreInstallAppName = null;
        private String sPreInstallDevName = null;
        private String sDeviceLocale = null;

        public ScanTaskInfo(String pathstr, String pkgNamestr, boolean installedbool, String keystr, boolean feedbackbool, String localVirusNamestr) {
            this.path = pathstr;
            this.pkgName = pkgNamestr;
            this.installed = installedbool;
            this.key = keystr;
            this.feedback = feedbackbool;
            this.localVirusName = localVirusNamestr;
        }

        public String getKey() {
            return this.key;
        }

        public String getLocalVirusName() {
            return this.localVirusName;
        }

        public String getPath() {
            return this.path;
        }

        public String getPkgName() {
            return this.pkgName;
        }

        /**
         * Returns null for a key that was never set; PROPERTY_KEY_FF11 and PROPERTY_KEY_FF12 are
         * the keys this class names.
         */
        public String getProperty(String key) {
            return this.mapProperty.get(key);
        }

        public String getSubmit() {
            return this.submit;
        }

        public String getsDeviceLocale() {
            return this.sDeviceLocale;
        }

        public String getsPreInstallAppName() {
            return this.sPreInstallAppName;
        }

        public String getsPreInstallDevName() {
            return this.sPreInstallDevName;
        }

        public boolean isFeedback() {
            return this.feedback;
        }

        public boolean isInstalled() {
            return this.installed;
        }

        public void setFeedback(boolean feedback) {
            this.feedback = feedback;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLocalVirusName(String localVirusName) {
            this.localVirusName = localVirusName;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        /**
         * A repeated key overwrites the earlier value, because the properties live in a HashMap,
         * which also accepts null keys and values.
         */
        public void setProperty(String key, String value) {
            this.mapProperty.put(key, value);
        }

        public void setSubmit(String submit) {
            this.submit = submit;
        }

        public void setsDeviceLocale(String sDeviceLocale) {
            this.sDeviceLocale = sDeviceLocale;
        }

        public void setsPreInstallAppName(String sPreInstallAppName) {
            this.sPreInstallAppName = sPreInstallAppName;
        }

        public void setsPreInstallDevName(String sPreInstallDevName) {
            this.sPreInstallDevName = sPreInstallDevName;
        }
    }

    /**
     * Parameter bag for a native task: a type string, such as one of the TYPE_* script names, plus
     * string parameters keyed by the PARAM_* names.
     */
    public static class PTaskInfo {
        public static final String PARAM_TAG = "tag";
        public static final String PARAM_PATTERN_ID = "pattern_id";
        public static final String PARAM_PATTERN_VERSION = "pattern_version";
        public static final String PARAM_URL = "url";
        public static final String PARAM_ENGINE_VERSION = "engine_version";

        public static final String PARAM_PATH = "path";
        public static final String PARAM_PACKAGE_NAME = "packageName";

        public static final String PARAM_OTHER = "param_others";

        public static final String PARAM_SAVE_PATTERN_PATH = "save_pattern_path";

        public static final String TYPE_DOWNLOAD_OTHER_PATTERN = "downloadPattern.ams";
        public static final String TYPE_LOG_UPLOAD = "uploadLog.ams";
        public static final String TYPE_QUERY_CATEGORY = "queryCategory.ams"; //查询云上样本

        private String type;
        private HashMap<String, String> mapParam = new HashMap<>();

        /**
         * Leaves type null until setType is called.
         */
        public PTaskInfo() {
        }

        public PTaskInfo(String type) {
            this.type = type;
        }

        public String getParamByKey(String key) {
            return mapParam.get(key);
        }

        public String getType() {
            return this.type;
        }

        /**
         * Stores the decimal text, so setIntParam(k, 42) reads back as "42" from getParamByKey. A
         * later put to the same key replaces the earlier value, whether it came from the int or
         * the string setter.
         */
        public void setIntParam(String key, int value) {
            this.mapParam.put(key, Integer.toString(value));
        }

        public void setStringParam(String key, String value) {
            this.mapParam.put(key, value);
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public enum X_BUNDLE_KEY {
        SOURCE,
        EVENT,
        TARGET
    }

    public enum X_OBJ_TYPE {
        TYPE,
        APP,
        INTERNET,
        FILE,
        DETECTION,
        SYSTEM
    }

    public enum X_BEHAVIOR_TYPE {
        START_APP,
        INSTALL,
        UNINSTALL,
        FEATCH_ALL_APPS,
        CREATE_FILE,
        DELETE_FILE,
        MOVE_FILE,
        OPEN_URL,
        ENABLE,
        DISABLE,
        DETECT
    }

    public enum X_OBJ_ATTR {
        PACKAGE_NAME,
        URL,
        SYSTEM_ATTR,
        FILE_NAME,
        PORT,
        IP,
        PROXY,
        HTTP_METHOD,
        DOMAIN,
        DETECTION_NAME,
        URL_SCORE
    }

    /**
     * Adds every plain file under dir to files, depth first, in the order listFiles returns
     * children. A null or missing path adds nothing, and a plain file adds only itself. A
     * directory whose listing fails, so that listFiles returns null, is skipped silently. Anything
     * that is neither a file nor a directory is ignored.
     */
    public static void listAllFiles(File dir, Collection<? super File> files) {
        if (dir == null) {
            return;
        }

        if (!dir.exists()) {
            return;
        }

        if (dir.isFile()) {
            files.add(dir);
            return;
        }

        if (dir.isDirectory()) {
            final File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    listAllFiles(child, files);   // recursive
                }
            }
        }
    }


    /**
     * Collects the URI strings, not the entries, of every file below a document tree. dir is cast
     * to BillingBase to read its uri, context and type fields. Whatever entry.type holds, the
     * provider's mime_type column is queried. An empty answer or the directory mime type means not
     * a file; any other type means the URI is added.
     */
    public static void listAllDocumentFiles(DocumentEntry dir, Collection<? super String> files) {
        if (dir == null || !dir.isValid()) {
            return;
        }

        boolean isFile = false;
        BillingBase entry = (BillingBase) dir;
        Uri uri = entry.uri;
        // a missing or directory mime type means this entry is not a plain file
        if (entry.type == 0)
        {
            String sType = PlatformHelpers.queryString(entry.context, uri, "mime_type");
            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(sType) || TextUtils.isEmpty(sType)) {
                isFile = false;
            } else {
                isFile = true;
            }

        }
        else
        {
            String sType = PlatformHelpers.queryString(entry.context, uri, "mime_type");
            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(sType) || TextUtils.isEmpty(sType)) {
                isFile = false;
            } else {
                isFile = true;
            }
        }

        if (isFile) {
            files.add(uri.toString());
            return;
        }

        // Only entries that report themselves as directories are descended into, so an entry that
        // is neither a file by mime type nor a directory adds nothing.
        if (dir.isDirectory()) {
            final DocumentEntry[] children = dir.listFiles();
            for (DocumentEntry child : children) {
                listAllDocumentFiles(child, files);   // recursive
            }
        }
    }

    /**
     * Runs the same depth-first walk over EntityFile. Null or unavailable entries are skipped,
     * files are added as objects, and a null child listing ends that branch.
     */
    public static void listAllEntityFiles(EntityFile dir, Collection<? super EntityFile> files) {

        if (dir == null || !dir.isAvailable()) {
            // invalid dir
            return;
        }

        if (dir.isFile()) {
            files.add(dir);
        } else if (dir.isDirectory()) {
            EntityFile[] children = dir.listFiles();
            if (children != null) {
                for (EntityFile child : children) {
                    listAllEntityFiles(child, files);
                }
            }
        }

    }
    /**
     * Each engine method from here on calls a static MarsNative method and passes no reference to
     * this instance, so every ScanEngine object reaches the same native entry points. Only start,
     * stop and isStarted use this object's own state.
     */
    public PTaskResult triggerPTaskBlocked(PTaskInfo info) { return MarsNative.triggerPTaskBlocked(info); }

    private boolean startEngine(ScanCtx scanCtx, OnScanEventsListener callback) { return MarsNative.startEngine(scanCtx, callback); }

    private boolean stopEngine() { return MarsNative.stopEngine(); }

    /**
     * scanFile and scanFiles return only a boolean, while scanFileBlocked returns a ScanResult.
     * scanType takes the *_SCAN bits, and scanPrior takes a *_PRIORITY value.
     */
    public boolean scanFile(ScanTaskInfo fileToScan, int scanType, int scanPrior) { return MarsNative.scanFile(fileToScan, scanType, scanPrior); }
    public boolean scanFiles(ScanTaskInfo[] file, int scanType, int scanPrior) { return MarsNative.scanFiles(file, scanType, scanPrior); }
    public ScanResult scanFileBlocked(ScanTaskInfo file, int scanType, int scanPrior) { return MarsNative.scanFileBlocked(file, scanType, scanPrior); }
    public void cancelScanJobs() { MarsNative.cancelScanJobs(); }
    public UpdateResult updatePattern() { return MarsNative.updatePattern(); }
    public UpdateResult updatePatternFromAU() { return MarsNative.updatePatternFromAU(); }
    public void cancelUpdate() { MarsNative.cancelUpdate(); }
    public int runFunc(String name, String arg, String extra) { return MarsNative.runFunc(name, arg, extra); }
    public int getEngineStatus() { return MarsNative.getEngineStatus(); }

    public String getEngineVersion() { return MarsNative.getEngineVersion(); }
    public String getErrorMsg() { return MarsNative.getErrorMsg(); }
    public String getPatternVersion() { return MarsNative.getPatternVersion(); }
    public int launchScript(String script, String args) { return MarsNative.launchScript(script, args); }
    public void sendEvent(Bundle bundle) { MarsNative.sendEvent(bundle); }

    public boolean enableCollectLog() { return MarsNative.enableCollectLog(); }
    public void stopCollectLog() { MarsNative.stopCollectLog(); }

    public boolean isStarted() {
        return start;
    }

    public String runTask(String jsonTask) { return MarsNative.runTask(jsonTask); }

    /**
     * Loads "marssdk" while the static flag is still false and then sets the flag, so later
     * constructions skip the load. It then gives the Context to PackageParser, SystemUtil and
     * MxDBHelper; this is the only constructor that does that setup.
     */
    public ScanEngine(Context context) {
        if (!libLoaded) {
            synchronized (sync) {
                MarsNative.loadLibrary("marssdk");
                libLoaded = true;
            }
        }
        PackageParser.setContext(context);
        SystemUtil.setContext(context);
        MxDBHelper.getInstance(context);
    }

    /**
     * Loads the library in the same way as the public constructor but does no Context setup at
     * all.
     */
    private ScanEngine() {
        if (!libLoaded) {
            synchronized (sync) {
                MarsNative.loadLibrary("marssdk");
                libLoaded = true;
            }
        }
    }

    /**
     * Returns a new engine on every call rather than a shared one, and it is built without a
     * Context.
     */
    public static ScanEngine getInstance() {
        return new ScanEngine();
    }

    /**
     * Returns false without any native call if the library never loaded. When startEngine succeeds
     * the flag is set. When it fails, the previous flag is returned, so an instance that was
     * already started still reports true after a failed second call.
     */
    public boolean start(ScanCtx ctx, OnScanEventsListener callback) {
        if (!libLoaded) {
            return false;
        }
        if (startEngine(ctx, callback)) {
            start = true;
        }
        return start;
    }

    /**
     * Calls the native stop only when this instance's flag says it started. The native result is
     * ignored and the flag is cleared either way, so a second stop only logs.
     */
    public void stop() {
        if (this.start) {
            stopEngine();
            this.start = false;
        } else {
            Log.i(TAG, "Engine is not started, no need to stop");
        }
    }

}
