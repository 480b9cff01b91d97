/*
 * Holds one row of notification_history in memory, built by NotificationHistoryDao.getAllHistory
 * with its arguments in the order that method reads its columns. The constructor sets every field
 * once. Only unread and clickable are not final, so callers can change them on the object after
 * loading. Changing them leaves the stored row as it was; updateStatus writes those two values to
 * the database on its own.
 */
package app.notification.db;

public final class NotificationRecord {
    /**
     * Read from the notificationId column; updateStatus binds an id of this type as a long.
     */
    public final int id;
    public final String notiIcon;
    public final String notiTitle;
    public final String notiContent;
    public final boolean titleRaw;
    public final boolean contentRaw;
    public final boolean needConcatTitle;
    public final boolean needConcatContent;
    public final String titleConcatJson;
    public final String contentConcatJson;
    public final String intentURI;
    public final int intentType;
    /**
     * Not final, so it can change after loading without touching the stored row.
     */
    public boolean unread;
    public boolean clickable;
    public final int category;
    /**
     * Read with getLong from the date column, the same column getAllHistory sorts on with the
     * newest first.
     */
    public final long date;

    public NotificationRecord(
            int id,
            String notiIcon,
            String notiTitle,
            String notiContent,
            boolean titleRaw,
            boolean contentRaw,
            boolean needConcatTitle,
            boolean needConcatContent,
            String titleConcatJson,
            String contentConcatJson,
            String intentURI,
            int intentType,
            boolean unread,
            boolean clickable,
            int category,
            long date) {
        // Each String argument is passed to RuntimeHelpers.j with its own name before any field is
        // assigned.
        com.google.gson.internal.bind.RuntimeHelpers.j(notiIcon, "notiIcon");
        com.google.gson.internal.bind.RuntimeHelpers.j(notiTitle, "notiTitle");
        com.google.gson.internal.bind.RuntimeHelpers.j(notiContent, "notiContent");
        com.google.gson.internal.bind.RuntimeHelpers.j(titleConcatJson, "titleConcatJson");
        com.google.gson.internal.bind.RuntimeHelpers.j(contentConcatJson, "contentConcatJson");
        com.google.gson.internal.bind.RuntimeHelpers.j(intentURI, "intentURI");
        this.id = id;
        this.notiIcon = notiIcon;
        this.notiTitle = notiTitle;
        this.notiContent = notiContent;
        this.titleRaw = titleRaw;
        this.contentRaw = contentRaw;
        this.needConcatTitle = needConcatTitle;
        this.needConcatContent = needConcatContent;
        this.titleConcatJson = titleConcatJson;
        this.contentConcatJson = contentConcatJson;
        this.intentURI = intentURI;
        this.intentType = intentType;
        this.unread = unread;
        this.clickable = clickable;
        this.category = category;
        this.date = date;
    }
}
