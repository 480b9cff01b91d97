package app.setup;

/** Posted on the event bus when the stored identity-protection setup status ("ids_setup_status") changed. */
public final class SetupStatusChangedEvent {
    public SetupStatusChangedEvent() {
    }
}
