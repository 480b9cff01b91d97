package report;

/**
 * The title and text of a notification that remote config sets (the monthly report's reminder,
 * the subscription's on-hold and grace-period notices).
 */
public final class NotificationContent {
    public final String title;
    public final String content;

    public NotificationContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "NotificationContent{title=" + title + ", content=" + content + "}";
    }
}
