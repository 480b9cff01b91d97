/*
 * Holds one row of smsFma_v3; the constructor takes the columns in the same order that
 * SmsFmaDao.getAllRecords reads them.
 */
package app.fraud;

public final class SmsFmaRecord {
    /**
     * Value of the _id column.
     */
    public final long rowId;
    public final String smsSha1;
    public long batchId;
    public String senderId;
    public final String fmaRes;
    public final String fbnArbiter;
    public final int fbnIsSpam;
    public String source;
    public final long expireDate;
    /**
     * Stored as an integer column: getAllRecords turns any non-zero value into true, and
     * updateAlreadyExposed writes 1 or 0.
     */
    public boolean alreadyExposed;
    public final long date;
    public boolean isDetectedBefore;

    public SmsFmaRecord(long rowId, String smsSha1, long batchId, String senderId, String fmaRes, String fbnArbiter, int fbnIsSpam, String source, long expireDate, boolean alreadyExposed, long date, boolean isDetectedBefore) {
        this.rowId = rowId;
        this.smsSha1 = smsSha1;
        this.batchId = batchId;
        this.senderId = senderId;
        this.fmaRes = fmaRes;
        this.fbnArbiter = fbnArbiter;
        this.fbnIsSpam = fbnIsSpam;
        this.source = source;
        this.expireDate = expireDate;
        this.alreadyExposed = alreadyExposed;
        this.date = date;
        this.isDetectedBefore = isDetectedBefore;
    }
}
