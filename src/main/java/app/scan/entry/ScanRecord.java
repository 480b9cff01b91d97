/*
 * Holds one app scan result, built either from every field or, through the shorter constructor,
 * with a fresh random UUID and fixed defaults for the rest. Two records are the same record when
 * their ids match, regardless of timestamp, risk or result, and hashCode follows that id-only
 * rule.
 */
package app.scan.entry;

import java.util.Objects;
import java.util.UUID;

public final class ScanRecord {

    public final String id;
    public final String pkgName;
    public final String appName;
    public final String filePath;
    public final long timestamp;
    public final int scanType;
    public final int scanMode;
    public final String resultDetail;
    public final int riskLevel;
    public final String virusName;
    public final String extraInfo;
    public final int resultCode;
    public final int riskCount;
    public final String leakBitmap;

    public ScanRecord(String id, String pkgName, String appName, String filePath, long timestamp, int scanType, int scanMode, String resultDetail, int riskLevel, String virusName, String extraInfo, int resultCode, int riskCount, String leakBitmap) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.filePath = filePath;
        this.timestamp = timestamp;
        this.scanType = scanType;
        this.scanMode = scanMode;
        this.resultDetail = resultDetail;
        this.riskLevel = riskLevel;
        this.virusName = virusName;
        this.extraInfo = extraInfo;
        this.resultCode = resultCode;
        this.riskCount = riskCount;
        this.leakBitmap = leakBitmap;
    }

    // New record with a random id, scan type 2 and scan mode 1
    public ScanRecord(String pkgName, String appName, String filePath, long timestamp, String resultDetail, int riskLevel, String virusName) {
        // Besides the id, type and mode, the defaults are an empty extraInfo, a resultCode and
        // riskCount of 0 and a null leakBitmap; each call draws a new UUID, so two records built
        // this way from identical arguments differ in id and compare unequal.
        this(UUID.randomUUID().toString(), pkgName, appName, filePath, timestamp, 2, 1, resultDetail, riskLevel, virusName, "", 0, 0, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ScanRecord) {
            ScanRecord right = (ScanRecord) obj;
            // A null id throws here. hashCode is derived from the id to match this comparison.
            return id.equals(right.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null id.
        return Objects.hashCode(id);
    }
}
