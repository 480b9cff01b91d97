package app.model;

/**
 * A risky link found by the notification scan, as the report lists it: when, the link, and its
 * rating (type the category, subType the risk level) from which the risk label is chosen.
 */
public final class RiskItem {
    public final long time;
    public final String url;
    public final int type;
    public final int subType;

    public RiskItem(long time, String url, int type, int subType) {
        this.time = time;
        this.url = url;
        this.type = type;
        this.subType = subType;
    }
}
