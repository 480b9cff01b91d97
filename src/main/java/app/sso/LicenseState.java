package app.sso;

/**
 * Result of the licence query made after sign-in, for the job jobId: whether the device is
 * already registered, whether a licence is available, and the account's signed caid and licence
 * key when known.
 */
public final class LicenseState {
    public final String jobId;
    public final boolean registered;
    public final boolean licenseAvailable;
    public final String signedCaid;
    public final String licenseKey;

    public LicenseState(String jobId, boolean registered, boolean licenseAvailable, String signedCaid, String licenseKey) {
        this.jobId = jobId;
        this.registered = registered;
        this.licenseAvailable = licenseAvailable;
        this.signedCaid = signedCaid;
        this.licenseKey = licenseKey;
    }
}
