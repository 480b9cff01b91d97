package app.inappupdate;

/**
 * Asks InAppUpdateManager to show its update reminder if one is due (see
 * InAppUpdateManager.remindIfDue).
 */
public final class RemindUpdateEvent {
    public RemindUpdateEvent() {
    }
}
