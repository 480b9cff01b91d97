/*
 * Carries one app's vulnerability result (risk, bitmap and high, medium and low lists) along with
 * the mars result fields, as immutable public fields. equals compares all fourteen fields in
 * declaration order and returns at the first mismatch; hashCode folds the same fourteen fields in
 * the same order, so entries that equals accepts hash alike.
 */
package app.scan.entry;

import java.util.Objects;

public final class VulEntry {

    public final String filePath;
    public final String pkgName;
    public final String appName;
    public final int appFileType;
    public final int risk;
    public final String bitmap;
    public final String highList;
    public final String mediumList;
    public final String lowList;
    public final int marsResultCode;
    public final int marsPrivacyRiskLevel;
    public final String marsLeakBitmap;
    public final long marsTimestamp;
    public final String marsBehaviorBitmap;

    /**
     * Arguments are stored as given, with no checks or defaults.
     */
    public VulEntry(String filePath, String pkgName, String appName, int appFileType, int risk, String bitmap, String highList, String mediumList, String lowList, int marsResultCode, int marsPrivacyRiskLevel, String marsLeakBitmap, long marsTimestamp, String marsBehaviorBitmap) {
        this.filePath = filePath;
        this.pkgName = pkgName;
        this.appName = appName;
        this.appFileType = appFileType;
        this.risk = risk;
        this.bitmap = bitmap;
        this.highList = highList;
        this.mediumList = mediumList;
        this.lowList = lowList;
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
        } else if (!(obj instanceof VulEntry)) {
            return false;
        } else {
            VulEntry right = (VulEntry) obj;

            // Objects.equals makes a null string field equal to null and unequal to any string,
            // without throwing.
            if (!Objects.equals(filePath, right.filePath)) {
                return false;
            } else if (!Objects.equals(pkgName, right.pkgName)) {
                return false;
            } else if (!Objects.equals(appName, right.appName)) {
                return false;
            } else if (appFileType != right.appFileType) {
                return false;
            } else if (risk != right.risk) {
                return false;
            } else if (!Objects.equals(bitmap, right.bitmap)) {
                return false;
            } else if (!Objects.equals(highList, right.highList)) {
                return false;
            } else if (!Objects.equals(mediumList, right.mediumList)) {
                return false;
            } else if (!Objects.equals(lowList, right.lowList)) {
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
                // Only reached once all fourteen fields are equal.
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // The seven string fields from filePath to lowList have hashCode called directly, so each
        // must be non-null when the entry is hashed; only marsLeakBitmap and marsBehaviorBitmap
        // below turn null into 0.
        int result = filePath.hashCode();
        result = 31 * result + pkgName.hashCode();
        result = 31 * result + appName.hashCode();
        // Each step is result = 31 * result + next, in int arithmetic that wraps on overflow; with
        // filePath hashing to 2, pkgName to 0 and appName to 1, the value reaching this line is 31
        // * (31 * 2 + 0) + 1 = 1923.
        result = 31 * result + appFileType;
        result = 31 * result + risk;
        result = 31 * result + bitmap.hashCode();
        result = 31 * result + highList.hashCode();
        result = 31 * result + mediumList.hashCode();
        result = 31 * result + lowList.hashCode();
        result = 31 * result + marsResultCode;
        result = 31 * result + marsPrivacyRiskLevel;
        result = 31 * result + (marsLeakBitmap == null ? 0 : marsLeakBitmap.hashCode());
        // Long.hashCode XORs the high and low 32-bit halves; a marsTimestamp of -1 has all 64 bits
        // set, so the halves cancel and it contributes 0.
        result = 31 * result + Long.valueOf(marsTimestamp).hashCode();
        result = 31 * result + (marsBehaviorBitmap == null ? 0 : marsBehaviorBitmap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order; a null string shows as null.
        return "VulEntry(filePath=" + filePath + ", pkgName=" + pkgName + ", appName=" + appName + ", appFileType=" + appFileType + ", risk=" + risk + ", bitmap=" + bitmap + ", highList=" + highList + ", mediumList=" + mediumList + ", lowList=" + lowList + ", marsResultCode=" + marsResultCode + ", marsPrivacyRiskLevel=" + marsPrivacyRiskLevel + ", marsLeakBitmap=" + marsLeakBitmap + ", marsTimestamp=" + marsTimestamp + ", marsBehaviorBitmap=" + marsBehaviorBitmap + ")";
    }
}
