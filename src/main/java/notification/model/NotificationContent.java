/*
 * Immutable value holding one notification's display data. It stores an id, an icon key, the title
 * and text, and flags for heads-up, badge, lights and persistence. It also keeps JSON forms of the
 * title and content, an intent URI, a priority, read and clicked state, and a timestamp string.
 * The constructor hands each of its seven String arguments, with its parameter name, to
 * RuntimeHelpers.j before any field is set. It then copies every argument into its field
 * unchanged.
 */
package notification.model;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class NotificationContent {
    public final int notificationId;
    public final String iconIdentifier;
    public final String title;
    public final String text;
    public final boolean showHeadsUp;
    public final boolean showBadge;
    public final boolean showLights;
    public final boolean isPersistent;
    public final String titleJson;
    public final String contentJson;
    public final String intentUri;
    public final int priority;
    public final boolean isRead;
    public final boolean isClicked;
    /**
     * Kept as the String given, not parsed into a time value, so any ordering or formatting is
     * left to callers.
     */
    public final String timestamp;

    public NotificationContent(int id, String iconIdentifier, String notiTitle,
                        String notiContent, boolean showHeadsUp, boolean showBadge,
                        boolean showLights, boolean isPersistent,
                        String titleConcatJson, String contentConcatJson,
                        String intentURI, int priority, boolean isRead,
                        boolean isClicked, String timestamp) {
        RuntimeHelpers.j(iconIdentifier, "iconIdentifier");
        RuntimeHelpers.j(notiTitle, "notiTitle");
        RuntimeHelpers.j(notiContent, "notiContent");
        RuntimeHelpers.j(titleConcatJson, "titleConcatJson");
        RuntimeHelpers.j(contentConcatJson, "contentConcatJson");
        RuntimeHelpers.j(intentURI, "intentURI");
        RuntimeHelpers.j(timestamp, "timestamp");
        // The constructor's parameter names differ from the field names (id, notiTitle,
        // notiContent, titleConcatJson, contentConcatJson, intentURI), but the values map one to
        // one in this order.
        this.notificationId = id;
        this.iconIdentifier = iconIdentifier;
        this.title = notiTitle;
        this.text = notiContent;
        this.showHeadsUp = showHeadsUp;
        this.showBadge = showBadge;
        this.showLights = showLights;
        this.isPersistent = isPersistent;
        this.titleJson = titleConcatJson;
        this.contentJson = contentConcatJson;
        this.intentUri = intentURI;
        this.priority = priority;
        this.isRead = isRead;
        this.isClicked = isClicked;
        this.timestamp = timestamp;
    }
}
