/*
 * Two final strings, key and value, stored exactly as passed.
 */
package app.common2;

public final class TokenPair {
    public final String key;
    public final String value;

    public TokenPair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
