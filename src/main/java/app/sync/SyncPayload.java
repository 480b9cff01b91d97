package app.sync;

import java.io.Serializable;

/**
 * What one of the vendor's apps on the device shares with the others for the same account: the
 * sender's package, the hashed account, and the hashed password and super key (as stored, never
 * decoded).
 */
public final class SyncPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String packageName;
    public final String hashedAccount;
    public final String hashedPassword;
    public final String superKey;

    public SyncPayload(String packageName, String hashedAccount, String hashedPassword, String superKey) {
        this.packageName = packageName;
        this.hashedAccount = hashedAccount;
        this.hashedPassword = hashedPassword;
        this.superKey = superKey;
    }
}
