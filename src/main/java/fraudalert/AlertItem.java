package fraudalert;

/**
 * One dangerous URL found by the notification scan, for the notification alert screen: its
 * rating (risk), the notification's key, title and content (the URL), whether it opened the
 * screen, and the URL's category.
 */
public final class AlertItem {
    public final int risk;
    public final String key;
    public final String title;
    public final String content;
    /** True for the item that opened the alert screen; later items are added to it. */
    public final boolean first;
    public final int category;

    public AlertItem(int risk, String key, String title, String content, boolean first, int category) {
        this.risk = risk;
        this.key = key;
        this.title = title;
        this.content = content;
        this.first = first;
        this.category = category;
    }

    @Override
    public String toString() {
        return "AlertItem{risk=" + risk + ", key=" + key + ", title=" + title + ", content=" + content
                + ", first=" + first + ", category=" + category + "}";
    }
}
