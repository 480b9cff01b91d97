/*
 * Result handed to PhoneOnlyItem tasks, carrying the store they check before writing flags.
 */
package app.phoneonly;

import app.callblock2.ScreenshotFeature;

public final class PhoneOnlyResult {
    public final ScreenshotFeature store;

    public PhoneOnlyResult(ScreenshotFeature store) {
        this.store = store;
    }
}
