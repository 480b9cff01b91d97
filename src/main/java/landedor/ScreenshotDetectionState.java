package landedor;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.NoArgCallbacks;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import lazy.LazyValue;

import s0.ContentChangeObserver;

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

    /**
     * LandeDorConfig's start makes one and keeps none: from here on the changed images go to the
     * screenshot branch, UiStateCollector kind 0.
     */
    public ScreenshotDetectionState(ScreenshotFeature fileHelper) {
        this.fileHelper = fileHelper;
        BuildersKt.launch(AppScope.get(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, done) -> imageChanges().collect(new UiStateCollector(this, 0), done));
    }

    /**
     * The media store's images as they change, each change as its item's uri: an observer is
     * registered on them while the flow is collected, and closing the flow unregisters it (the
     * unregistering half is NoArgCallbacks kind 3).
     */
    public static Flow<Uri> imageChanges() {
        return FlowKt.callbackFlow((scope, done) -> {
            ContentChangeObserver observer = new ContentChangeObserver(uri -> {
                if (uri != null) {
                    ChannelsKt.trySendBlocking(scope, uri);
                }
                return Unit.INSTANCE;
            });
            Context context = AppContextHolder.getContext();
            if (context != null) {
                context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            }
            return ProduceKt.awaitClose(scope, () -> {
                new NoArgCallbacks(observer, 3).invoke();
                return Unit.INSTANCE;
            }, done);
        });
    }
}
