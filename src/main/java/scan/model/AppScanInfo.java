/*
 * Mutable holder for everything recorded about one scanned app or file, kept in public fields with
 * only a getter for systemApp as logic. Eleven string fields, such as virusName and detail, start
 * as empty strings, while the others, such as packageName and md5, start null. So an unset string
 * may be either empty or null, depending on the field.
 */
package scan.model;

import android.content.pm.PackageInfo;

import java.io.File;

public final class AppScanInfo {
    public int sortOrder;
    public int scanCount;
    public PackageInfo packageInfo;
    public File apkFile;
    public long fileSize;
    public int versionCode;
    public int targetSdk;
    public int riskLevel;
    public String packageName;
    public String appName;
    public String versionName;
    public String md5;
    public String sha256;
    public int category;
    public String virusName = "";
    public long lastUpdateTime;
    public boolean systemApp;
    public String certificate;
    public int scanStatus;
    public String label;
    public String signature;
    public String developer;
    public String installer;
    public int flags;
    /**
     * These defaults, with level 1 and scanType 1, describe an installed app seen by real-time
     * scanning until a caller overwrites them.
     */
    public String installSource = "Installed";
    public String scanSource = "RealTimeScan";
    public String description = "";
    public int level = 1;
    public String detail = "";
    public String permissions = "";
    public String note = "";
    public String reason = "";
    public String sourceUrl = "";
    public String category2 = "";
    public String extra = "";
    public String extra2 = "";
    public String iconUrl = "";
    /** Threat family and variant the engine gave a detection (e.g. "PUA", "Adware"). */
    public String virusMajorType;
    public String virusMinorType;
    /** The MARS (app reputation) service's result code; -1 marks a fake app. */
    public int marsErrorCode;
    /** 1 installed app, 2 file on storage. */
    public int scanType = 1;

    public boolean isSystemApp() {
        return systemApp;
    }
}
