package entity;

/** One risk a Wi-Fi check found on a network: when, and which of the three kinds it was. */
public final class WifiRiskEvent {
    public final long time;
    public final boolean weakPassword;
    public final boolean encrypt;
    public final boolean mitm;

    public WifiRiskEvent(long time, boolean weakPassword, boolean encrypt, boolean mitm) {
        this.time = time;
        this.weakPassword = weakPassword;
        this.encrypt = encrypt;
        this.mitm = mitm;
    }
}
