/*
 * Creates one FingerprintHelper when the class loads and shares it statically.
 */
package app.applock;

public abstract class FingerprintHelperHolder {
    public static final FingerprintHelper helper = new FingerprintHelper();
}
