package app.common2;

/**
 * Event posted on the event bus when the lost-device lock is lifted, so the lock screen window and
 * activity close.
 */
public final class DeviceEvent {

    public DeviceEvent() {
    }
}
