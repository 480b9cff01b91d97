package ldp;

/** Posted when the lost device protection's device administrator state is known: active or not. */
public final class LdpAdminEvent {
    public final boolean isDeviceAdminActive;

    public LdpAdminEvent(boolean isDeviceAdminActive) {
        this.isDeviceAdminActive = isDeviceAdminActive;
    }
}
