package l4;

/**
 * One app row of Web Guard's app list: the package, its label and icon as the package manager
 * gives them, whether it is installed, and whether it is one of the apps Web Guard protects
 * through its VPN (isSystem: the browsers and apps from the VPN status list) rather than through
 * accessibility. kind tells where the row came from.
 */
public final class AppInfo {
    public final int kind;
    public String packageName;
    /** A CharSequence or String (the app's label). */
    public Object label;
    /** A Drawable (the app's icon). */
    public Object icon;
    public boolean installed;
    public boolean isSystem;
    /** The row is a VPN-protected app (from the VPN-supported app map); its switch is the "vpn_" key. */
    public boolean isVpn;

    public AppInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "AppInfo(" + packageName + ", installed=" + installed + ", vpn=" + isSystem + ")";
    }
}
