package reader;

/**
 * Reads a color's components from a stream of tokens. peek() answers the kind of the next token:
 * BEGIN_ARRAY (1) or NUMBER (7) among others.
 */
public interface ColorReader {
    int BEGIN_ARRAY = 1;
    int NUMBER = 7;

    int peek() throws ColorReadException;

    void beginArray() throws ColorReadException;

    void endArray() throws ColorReadException;

    double nextDouble() throws ColorReadException;
}
