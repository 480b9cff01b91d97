package app.applock4;

/**
 * Contract for the fingerprint panel shown on the app lock screen.
 */
public interface FingerprintView {

    /** Closes the panel and stops fingerprint detection. */
    void dismiss();

    /** Whether the panel should prompt for a fingerprint now. */
    boolean shouldShowPrompt();

    /** Shows the panel; isIntercept tells that it was opened over a locked app. */
    void show(boolean isIntercept);

    /** Switches the panel between its normal and "not recognized" states. */
    void setErrorState(boolean isError);
}
