/*
 * Holds a single final boolean that is set when the object is built.
 */
package app.common2;

public final class BooleanHolder {
    public final boolean enabled;

    public BooleanHolder(final boolean enabled) {
        this.enabled = enabled;
    }
}
