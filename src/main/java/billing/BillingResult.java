package billing;

/**
 * The outcome of a request to the app store's billing: responseCode 0 is success (as the store's
 * BillingResponseCode.OK), any other value a failure; debugMessage says why.
 */
public final class BillingResult {
    public int responseCode;
    public String debugMessage = "";

    public BillingResult() {
    }

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public boolean isOk() {
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return "BillingResult(" + responseCode + ", " + debugMessage + ")";
    }
}
