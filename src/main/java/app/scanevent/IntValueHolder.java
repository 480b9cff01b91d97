/*
 * Immutable wrapper around a single int value set at construction.
 */
package app.scanevent;

public final class IntValueHolder {
    public final int value;
    public IntValueHolder(int value) {
        this.value = value;
    }
}
