/*
 * Immutable holder for a single int, fixed at construction.
 */
package app.common;

public final class ValueHolder {
    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
