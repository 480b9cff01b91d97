/*
 * Carries one string value, assigned once through the constructor.
 */
package app.registration;

public final class ScanTagName {
    public final String value;

    public ScanTagName(String str) {
        this.value = str;
    }
}
