/*
 * Carries the result of comparing one scanned app with an original app it may repackage, together
 * with the mars result, risk level, bitmaps and timestamp, as immutable public fields. Value
 * equality covers all sixteen fields: equals checks them in declaration order and stops at the
 * first difference, and hashCode folds the same sixteen fields, so any two entries that equals
 * accepts hash alike. String fields may be null in both methods.
 */
package app.scan.entry;

import java.util.Objects;

public final class RepackEntry {

    public final String filePath;     // 文件路径
    public final String pkgName;      // 包名
    public final String appName;      // app标签
    public final int appFileType;      // 文件类型
    public final String originalSHA1; // 原始文件sha1
    public final String originalLabel;// 原始label
    public final String originalUrl;  // 原始packageUrl
    public final String originalWebsite;        // 原始website
    public final String originalPkgName;        // 原始包名
    public final int originalCategory;          // 原始分类
    public final int isOriginal;      // 是否原始软件
    public final int marsResultCode;  // 结果代码
    public final int marsPrivacyRiskLevel;  // 风险等级
    public final String marsLeakBitmap;     // 风险项
    public final long marsTimestamp;  // 时间戳
    public final String marsBehaviorBitmap; // 风险项

    /**
     * Stores each argument as given; nothing is validated, trimmed or defaulted, so null strings
     * pass through to equals, hashCode and toString.
     */
    public RepackEntry(String filePath, String pkgName, String appName, int appFileType, String originalSHA1, String originalLabel, String originalUrl, String originalWebsite, String originalPkgName, int originalCategory, int isOriginal, int marsResultCode, int marsPrivacyRiskLevel, String marsLeakBitmap, long marsTimestamp, String marsBehaviorBitmap) {
        this.filePath = filePath;
        this.pkgName = pkgName;
        this.appName = appName;
        this.appFileType = appFileType;
        this.originalSHA1 = originalSHA1;
        this.originalLabel = originalLabel;
        this.originalUrl = originalUrl;
        this.originalWebsite = originalWebsite;
        this.originalPkgName = originalPkgName;
        this.originalCategory = originalCategory;
        this.isOriginal = isOriginal;
        this.marsResultCode = marsResultCode;
        this.marsPrivacyRiskLevel = marsPrivacyRiskLevel;
        this.marsLeakBitmap = marsLeakBitmap;
        this.marsTimestamp = marsTimestamp;
        this.marsBehaviorBitmap = marsBehaviorBitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RepackEntry)) {
            return false;
        } else {
            // The cast cannot fail after the type check, and a null obj was already rejected
            // because instanceof is false for null.
            RepackEntry right = (RepackEntry) obj;

            // String fields go through Objects.equals so two nulls match and a null never throws;
            // int and long fields use plain ==.
            if (!Objects.equals(filePath, right.filePath)) {
                return false;
            } else if (!Objects.equals(pkgName, right.pkgName)) {
                return false;
            } else if (!Objects.equals(appName, right.appName)) {
                return false;
            } else if (appFileType != right.appFileType) {
                return false;
            } else if (!Objects.equals(originalSHA1, right.originalSHA1)) {
                return false;
            } else if (!Objects.equals(originalLabel, right.originalLabel)) {
                return false;
            } else if (!Objects.equals(originalUrl, right.originalUrl)) {
                return false;
            } else if (!Objects.equals(originalWebsite, right.originalWebsite)) {
                return false;
            } else if (!Objects.equals(originalPkgName, right.originalPkgName)) {
                return false;
            } else if (originalCategory != right.originalCategory) {
                return false;
            } else if (isOriginal != right.isOriginal) {
                return false;
            } else if (marsResultCode != right.marsResultCode) {
                return false;
            } else if (marsPrivacyRiskLevel != right.marsPrivacyRiskLevel) {
                return false;
            } else if (!Objects.equals(marsLeakBitmap, right.marsLeakBitmap)) {
                return false;
            } else if (marsTimestamp != right.marsTimestamp) {
                return false;
            } else if (!Objects.equals(marsBehaviorBitmap, right.marsBehaviorBitmap)) {
                return false;
            } else {
                // Reached only when all sixteen fields matched.
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Every string field tolerates null here and hashes it as 0, matching equals, which
        // accepts null for them.
        int result = Objects.hashCode(filePath);
        // Each step multiplies the running value by 31 before adding the next field's hash, so
        // field order matters; for example, if filePath hashes to 1 and pkgName to 2, the value
        // after this line is 31 * 1 + 2 = 33. The int arithmetic wraps silently on overflow, which
        // only changes the hash value.
        result = 31 * result + (pkgName == null ? 0 : pkgName.hashCode());
        result = 31 * result + (appName == null ? 0 : appName.hashCode());
        // Int fields enter the sum as their own value, with no hashing step.
        result = 31 * result + appFileType;
        result = 31 * result + Objects.hashCode(originalSHA1);
        result = 31 * result + Objects.hashCode(originalLabel);
        result = 31 * result + Objects.hashCode(originalUrl);
        result = 31 * result + Objects.hashCode(originalWebsite);
        result = 31 * result + Objects.hashCode(originalPkgName);
        result = 31 * result + originalCategory;
        result = 31 * result + isOriginal;
        result = 31 * result + marsResultCode;
        result = 31 * result + marsPrivacyRiskLevel;
        result = 31 * result + (marsLeakBitmap == null ? 0 : marsLeakBitmap.hashCode());
        // Long.hashCode folds the high and low 32 bits together with XOR; a timestamp of
        // 4294967297, which is 2^32 + 1, has both halves equal to 1 and so adds 0.
        result = 31 * result + Long.valueOf(marsTimestamp).hashCode();
        result = 31 * result + (marsBehaviorBitmap == null ? 0 : marsBehaviorBitmap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Output lists all sixteen fields in declaration order; null strings show as null.
        return "RepackEntry(filePath=" + filePath + ", pkgName=" + pkgName + ", appName=" + appName + ", appFileType=" + appFileType + ", originalSHA1=" + originalSHA1 + ", originalLabel=" + originalLabel + ", originalUrl=" + originalUrl + ", originalWebsite=" + originalWebsite + ", originalPkgName=" + originalPkgName + ", originalCategory=" + originalCategory + ", isOriginal=" + isOriginal + ", marsResultCode=" + marsResultCode + ", marsPrivacyRiskLevel=" + marsPrivacyRiskLevel + ", marsLeakBitmap=" + marsLeakBitmap + ", marsTimestamp=" + marsTimestamp + ", marsBehaviorBitmap=" + marsBehaviorBitmap + ")";
    }
}
