package billing;

/** The licence as the server holds it: getLicense asks the server again (the answer comes as the GetLicenseRequest broadcast). */
public interface LicenseProvider {
    /** Starts a licence query; gives the job id. */
    String getLicense();
}
