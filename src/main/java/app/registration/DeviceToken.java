/*
 * Keeps the constructor's string argument in one public final field.
 */
package app.registration;

public final class DeviceToken {
    public final String value;

    public DeviceToken(String str) {
        this.value = str;
    }
}
