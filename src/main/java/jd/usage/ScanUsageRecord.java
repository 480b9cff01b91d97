/*
 * Immutable row of the scan_usage table: per-scan counts, the scan time and a type, keyed by a
 * string id.
 */
package jd.usage;

import java.util.UUID;

public final class ScanUsageRecord {
    public final int concerns;
    public final int fixed;
    public final int highRiskConcerns;
    public final int scanCount;
    public final long scanTime;
    public final String type;
    public final String uuid;

    /**
     * Used for new rows. The id is a freshly generated random UUID, so two records built from
     * equal values still get different ids.
     */
    public ScanUsageRecord(int scanCount, int concerns, int highRiskConcerns, int fixed, long scanTime, String type) {
        this.uuid = UUID.randomUUID().toString();
        this.scanCount = scanCount;
        this.concerns = concerns;
        this.highRiskConcerns = highRiskConcerns;
        this.fixed = fixed;
        this.scanTime = scanTime;
        this.type = type;
    }

    /**
     * Used for rows read back: the stored id is kept as uuid, and it comes before type in the
     * argument order.
     */
    public ScanUsageRecord(int scanCount, int concerns, int highRiskConcerns, int fixed, long scanTime, String uuid, String type) {
        this.uuid = uuid;
        this.scanCount = scanCount;
        this.concerns = concerns;
        this.highRiskConcerns = highRiskConcerns;
        this.fixed = fixed;
        this.scanTime = scanTime;
        this.type = type;
    }
}
