/*
 * Immutable pair of two strings, key and value, stored without checks.
 */
package app.common2;

public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
