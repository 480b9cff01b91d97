/*
 * One wrs_usage row: an id, check and block counts, a check time and a package name.
 */
package app.usage;

import java.util.UUID;

public final class WrsUsageEntry {
    /**
     * Read from _id; may be null for rows loaded from the database.
     */
    public final String uuid;
    public final int checkCount;
    public final int blockCount;
    public final long checkTime;
    public final String packageName;

    @Override
    public final String toString() {
        // Omits the id.
        return "mCheckCount: " + this.checkCount + ", mBlockCount: " + this.blockCount + ", mCheckTime: " + this.checkTime + ", mPkgName: " + this.packageName;
    }

    public WrsUsageEntry(String uuid, int checkCount, int blockCount, long checkTime, String packageName) {
        this.uuid = uuid;
        this.checkCount = checkCount;
        this.blockCount = blockCount;
        this.checkTime = checkTime;
        this.packageName = packageName;
    }

    /**
     * New entries get a random UUID string as their id, so two entries with equal data still have
     * different ids.
     */
    public WrsUsageEntry(int checkCount, int blockCount, long checkTime, String packageName) {
        this.uuid = UUID.randomUUID().toString();
        this.checkCount = checkCount;
        this.blockCount = blockCount;
        this.checkTime = checkTime;
        this.packageName = packageName;
    }
}
