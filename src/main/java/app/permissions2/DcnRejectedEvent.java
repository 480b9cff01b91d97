package app.permissions2;

/** Posted on the event bus when the user declines the fraud buster's data collection notice. */
public final class DcnRejectedEvent {
    public final long time = System.currentTimeMillis();
}
