/*
 * Immutable event wrapping one int value, with no other behavior.
 */
package app.report2;

public final class UrlGetFromEvent {
    public final int value;

    public UrlGetFromEvent(int value) {
        this.value = value;
    }
}
