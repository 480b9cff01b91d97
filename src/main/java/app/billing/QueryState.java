package app.billing;

/**
 * The store's answer to a product details query: its response code (0 is OK) and debug message.
 */
public final class QueryState {
    public final int responseCode;
    public final String debugMessage;

    public QueryState(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
