package wifialert;

/**
 * The outcome of one Wi-Fi check, posted by WifiCheckService for the Wi-Fi alert: whether to show
 * it, the issue found (the service keeps the issue's name, such as "arp_detect" or
 * "karma_detect", in its ssid field), the network's BSSID, and its encryption and password state.
 */
public final class AlertPayload {
    /** True when the alert is to be shown. */
    public final boolean show;
    /** The issue found, or "" for none. */
    public final String issue;
    public final String bssid;
    public final boolean encrypted;
    public final boolean weakPassword;
    public final boolean hasPassword;

    public AlertPayload(boolean show, String issue, String bssid, boolean encrypted, boolean weakPassword, boolean hasPassword) {
        this.show = show;
        this.issue = issue != null ? issue : "";
        this.bssid = bssid != null ? bssid : "";
        this.encrypted = encrypted;
        this.weakPassword = weakPassword;
        this.hasPassword = hasPassword;
    }

    @Override
    public String toString() {
        return "AlertPayload{show=" + show + ", issue=" + issue + ", bssid=" + bssid + ", encrypted=" + encrypted
                + ", weakPassword=" + weakPassword + ", hasPassword=" + hasPassword + "}";
    }
}
