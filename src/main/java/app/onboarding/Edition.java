/*
 * Three product editions, each carrying a lowercase text label in its label field.
 */
package app.onboarding;

public enum Edition {
    FULL("full"),
    LITE("lite"),
    DIRECT("direct");

    public final String label;

    Edition(String label) {
        this.label = label;
    }
}
