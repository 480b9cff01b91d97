/*
 * Immutable row that pairs a numeric type id with a header item, a NotificationContent and a tail
 * hint; the constructor stores its moreActionText argument as the action field.
 */
package notification.model;

import listtail.TailHint;

import listheader.HeaderItem;

public final class NotificationEntry {

    public final int typeId;

    public final HeaderItem category;

    public final NotificationContent content;

    public final TailHint action;

    public NotificationEntry(int typeId, HeaderItem category,
                             NotificationContent content, TailHint moreActionText) {
        this.typeId = typeId;
        this.category = category;
        this.content = content;
        this.action = moreActionText;
    }
}
