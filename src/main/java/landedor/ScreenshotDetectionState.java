package landedor;

import lazy.LazyValue;

import app.coroutine.AppScope;
import app.core.ServiceProvider;
import app.callblock2.ScreenshotFeature;

/**
 * Holds the file helper that the screenshot branch reads when a capture is detected.
 */
public final class ScreenshotDetectionState {
    public static final LazyValue lazyValue = AppScope.lazyOf(ServiceProvider.SCREENSHOT_KEYWORDS_PROVIDER);
    /**
     * The words (upper case) that mark a media file path as a screenshot, e.g.
     * ".../Pictures/Screenshots/Screenshot_20240101.png".
     */
    public static final LazyValue<String[]> defaultState = new LazyValue<>(() -> new String[]{
            "SCREENSHOT", "SCREEN_SHOT", "SCREEN-SHOT", "SCREEN SHOT",
            "SCREENCAPTURE", "SCREEN_CAPTURE", "SCREEN-CAPTURE", "SCREEN CAPTURE",
            "SCREENCAP", "SCREEN_CAP", "SCREEN-CAP", "SCREEN CAP",
            "スクリーンショット", "截屏"});
    public final ScreenshotFeature fileHelper;

    public ScreenshotDetectionState(ScreenshotFeature fileHelper) {
        this.fileHelper = fileHelper;
    }
}
