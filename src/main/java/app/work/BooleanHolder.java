/*
 * Immutable wrapper holding a single boolean value set at construction.
 */
package app.work;

public final class BooleanHolder {
    public final boolean value;

    public BooleanHolder(boolean z) {
        this.value = z;
    }
}
