/*
 * Carries a ModeItem settings reference; the constructor stores neither argument, so callers
 * assign settings afterwards.
 */
package app.phoneonly;

import android.content.Context;

import app.callblock2.ScreenshotFeature;
import app.monitor.ModeItem;

public final class PhoneOnlyConfig {
    public ModeItem settings;

    public PhoneOnlyConfig(Context context, ScreenshotFeature store) {
    }
}
