/*
 * Holds one string given at construction in a final field.
 */
package app.registration;

public final class ClientName {
    public final String value;

    public ClientName(String str) {
        this.value = str;
    }
}
