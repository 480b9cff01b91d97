package notification.model;

import actions.EntryAction;

import categories.EntryCategory;

/**
 * Immutable notification record linking a type id, category, content and action.
 */
public final class NotificationEntry {

    public final int typeId;

    public final EntryCategory category;

    public final NotificationContent content;

    public final EntryAction action;

    public NotificationEntry(int typeId, EntryCategory category,
                             NotificationContent content, EntryAction moreActionText) {
        this.typeId = typeId;
        this.category = category;
        this.content = content;
        // The action comes from a parameter named moreActionText.
        this.action = moreActionText;
    }
}
