package ldp;

/**
 * Posted with the lost device protection's state: whether it was locked from the portal or
 * from uninstall protection, whether the SIM lock is on, whether the app is a device
 * administrator, and whether the user is signed in.
 */
public final class LdpStateEvent {
    public final boolean fromPortal;
    public final boolean fromUninstall;
    public final boolean isSimLocked;
    public final boolean isDeviceAdminActive;
    public final boolean isLogin;

    public LdpStateEvent(boolean fromPortal, boolean fromUninstall, boolean isSimLocked, boolean isDeviceAdminActive, boolean isLogin) {
        this.fromPortal = fromPortal;
        this.fromUninstall = fromUninstall;
        this.isSimLocked = isSimLocked;
        this.isDeviceAdminActive = isDeviceAdminActive;
        this.isLogin = isLogin;
    }
}
