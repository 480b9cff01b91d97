package wifistatus;

/**
 * The outcome of a Wi-Fi check, handed to the Wi-Fi alert screen: whether the network is safe
 * (status), the man-in-the-middle finding and the issuer of the certificate met (empty when
 * none), and whether the network is a captive portal, reaches the internet and is encrypted.
 */
public final class WifiStatusEvent {
    public final boolean status;
    public final String mitm;
    public final String certIssuer;
    public final boolean captivePortal;
    public final boolean internetAccess;
    public final boolean encrypt;

    /** In the order WifiCheckService.showAlert passes them. */
    public WifiStatusEvent(boolean status, String mitm, String certIssuer, boolean encrypt,
                           boolean internetAccess, boolean captivePortal) {
        this.status = status;
        this.mitm = mitm;
        this.certIssuer = certIssuer;
        this.captivePortal = captivePortal;
        this.internetAccess = internetAccess;
        this.encrypt = encrypt;
    }
}
