package app.sso;

/**
 * What the server said about the account signed in with the access token accountKey: whether the
 * licence transfer is to be skipped, whether the account has a licence at all, and its licence
 * key and transfer key when known.
 */
public final class AccountQueryResult {
    public final String accountKey;
    public final boolean skipTransfer;
    public final boolean hasAccount;
    public final String licenseKey;
    public final String transferKey;

    public AccountQueryResult(String accountKey, boolean skipTransfer, boolean hasAccount, String licenseKey, String transferKey) {
        this.accountKey = accountKey;
        this.skipTransfer = skipTransfer;
        this.hasAccount = hasAccount;
        this.licenseKey = licenseKey;
        this.transferKey = transferKey;
    }
}
