package app.sso;

/**
 * Posted on the event bus when the licence state may have changed: after a licence query (with
 * what the server said) or after a sign-in flow ends (no details, listeners re-read the stored
 * licence).
 */
public final class LicenseEvent {
    /** True when the server's BizType is "F". */
    public final boolean isBizTypeF;
    public final boolean isTransferable;
    public final String jobId;
    public final String availableTmmsLicense;
    public final String availableTiLicense;
    /** False for the no-argument form, which carries no server answer. */
    public final boolean hasDetails;

    public LicenseEvent(boolean isBizTypeF, boolean isTransferable, String jobId, String availableTmmsLicense, String availableTiLicense) {
        this.isBizTypeF = isBizTypeF;
        this.isTransferable = isTransferable;
        this.jobId = jobId;
        this.availableTmmsLicense = availableTmmsLicense;
        this.availableTiLicense = availableTiLicense;
        this.hasDetails = true;
    }

    public LicenseEvent() {
        this.isBizTypeF = false;
        this.isTransferable = false;
        this.jobId = null;
        this.availableTmmsLicense = null;
        this.availableTiLicense = null;
        this.hasDetails = false;
    }

    @Override
    public String toString() {
        return "LicenseEvent[bizTypeF=" + isBizTypeF + ", transferable=" + isTransferable + ", jobId=" + jobId
                + ", tmms=" + availableTmmsLicense + ", ti=" + availableTiLicense + ", details=" + hasDetails + "]";
    }
}
