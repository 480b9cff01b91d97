/*
 * Holds a text label and an enabled flag in two public final fields.
 */
package model;

public final class LabeledFlag {
    public final boolean enabled;
    public final String label;

    public LabeledFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
