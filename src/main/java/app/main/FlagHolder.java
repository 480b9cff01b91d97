/*
 * Immutable holder for one boolean that is fixed at construction.
 */
package app.main;

public final class FlagHolder {
    public final boolean enabled;

    public FlagHolder(boolean z) {
        enabled = z;
    }
}
