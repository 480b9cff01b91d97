package app.sso;

/**
 * A server call of the job jobId failed: errorCode and errorDetail are shown to the user as
 * "errorCode-errorDetail".
 */
public final class TrialEvent {
    public final String jobId;
    public final int errorCode;
    public final String errorDetail;

    public TrialEvent(String jobId, int errorCode, String errorDetail) {
        this.jobId = jobId;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
