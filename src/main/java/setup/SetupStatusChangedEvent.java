package setup;

/**
 * Posted on the event bus when the security setup status ("ids_setup_status" of SssStatus)
 * changes: 0 unknown, 1 not finished, 2 done.
 */
public final class SetupStatusChangedEvent {
    public final int status;

    public SetupStatusChangedEvent(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SetupStatusChangedEvent(status=" + status + ")";
    }
}
