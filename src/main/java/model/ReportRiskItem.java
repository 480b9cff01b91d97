package model;

/** A dangerous page blocked in an app: when, its address and what it was (description). */
public final class ReportRiskItem implements Comparable {
    public final long time;
    public final String url;
    public final String description;

    public ReportRiskItem(long time, String url, String description) {
        this.time = time;
        this.url = url;
        this.description = description;
    }

    /** Newest first. */
    @Override
    public int compareTo(Object obj) {
        return Long.compare(((ReportRiskItem) obj).time, time);
    }
}
