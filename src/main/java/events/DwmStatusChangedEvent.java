package events;

/**
 * Posted on the app event bus when the dark web monitoring status (monitored e-mail / phone and
 * their leak state) was synced from the server or reset (DarkWebMonitorRequest); the hub screen
 * re-reads the stored status when it gets it.
 */
public final class DwmStatusChangedEvent {
    public DwmStatusChangedEvent() {
    }

    @Override
    public String toString() {
        return "DwmStatusChangedEvent";
    }
}
