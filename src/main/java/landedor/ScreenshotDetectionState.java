package landedor;

import lazy.LazyValue;

import app.coroutine.AppScope;
import app.core.ServiceProvider;
import app.callblock2.ScreenshotFeature;

/**
 * Holds the file helper that the screenshot branch reads when a capture is detected.
 */
public final class ScreenshotDetectionState {
    public static final LazyValue lazyValue = AppScope.lazyOf(ServiceProvider.initializer);
    public final ScreenshotFeature fileHelper;

    public ScreenshotDetectionState(ScreenshotFeature fileHelper) {
        this.fileHelper = fileHelper;
    }
}
