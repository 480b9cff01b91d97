package json;

/**
 * Reads JSON tokens one at a time. peek() answers the kind of the next token: BEGIN_ARRAY (1) or
 * NUMBER (7) among others.
 */
public interface BillingBase {
    int BEGIN_ARRAY = 1;
    int NUMBER = 7;

    int peek() throws JsonReadException;

    void beginArray() throws JsonReadException;

    void endArray() throws JsonReadException;

    double nextDouble() throws JsonReadException;
}
