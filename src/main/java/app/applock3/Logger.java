package app.applock3;

import lockcore.UnlockCallback;

/**
 * The lock overlay's entry in the forget-package registry, so that a forgotten package is released
 * from the overlay.
 */
public final class Logger implements UnlockCallback {

    public Logger() {
    }
}
