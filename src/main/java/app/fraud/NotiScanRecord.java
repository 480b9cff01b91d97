package app.fraud;

/**
 * One URL found by the notification scan, as stored in its table (columns _id, url, category,
 * level, score, risk, counted, dateCreated). An id of 0 lets the database assign one on insert.
 */
public final class NotiScanRecord {
    public long id;
    public String url;
    public int category;
    public int level;
    public int score;
    /** True when the URL was rated risky (and is not in the white list). */
    public boolean risk;
    /** True once the record has been counted in the scan statistics. */
    public boolean counted;
    public long dateCreated;

    public NotiScanRecord(long id, String url, int category, int level, int score, boolean risk, boolean counted, long dateCreated) {
        this.id = id;
        this.url = url;
        this.category = category;
        this.level = level;
        this.score = score;
        this.risk = risk;
        this.counted = counted;
        this.dateCreated = dateCreated;
    }

    @Override
    public String toString() {
        return "NotiScanRecord{id=" + id + ", url=" + url + ", category=" + category + ", level=" + level
                + ", score=" + score + ", risk=" + risk + ", counted=" + counted + ", dateCreated=" + dateCreated + "}";
    }
}
