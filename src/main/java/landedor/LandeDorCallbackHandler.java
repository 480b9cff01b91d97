/*
 * Handles callbacks from the LandeDor SDK and is registered once by LandeDorUtil's static
 * initializer. Each callback logs under the tag LandeDorUtil. The entry-visibility answer goes to
 * whichever listener LandeDorUtil.checkEntryShow stored last.
 */
package landedor;

import android.os.Bundle;
import android.util.Log;

import com.pelsavio.landedor_sdk.watcher.LandeDorInteractHandler;

import app.util.LogHelper;

/**
 * Only onLandedorEntryShow forwards an SDK event; the other callbacks just log.
 */
public final class LandeDorCallbackHandler extends LandeDorInteractHandler {
    @Override
    public final void onClearMessge() {
        Log.d("LandeDorUtil", "clearMessge");
        // Reading this non-constant static field triggers LandeDorUtil's static initializer if
        // it has not run yet.
        String version = LandeDorUtil.version;
    }

    @Override
    public final void onLandedorSessionStaChange(String trSessionNotificationInfo, int i) {
        Log.d("LandeDorUtil", "onLandedorSessionStaChange: status:" + i);
        // Only the integer status is logged; the session info string is not read.
        String version = LandeDorUtil.version;
    }

    @Override
    public final void onNewMessge() {
        Log.d("LandeDorUtil", "onNewMessge");
        String version = LandeDorUtil.version;
    }

    @Override
    public final void onLandedorEntryShow(boolean z) {
        Log.d("LandeDorUtil", "onLandedorEntryShow: " + z);
        // The listener is a shared static, so a later checkEntryShow call replaces it and only the
        // newest listener hears this answer. When none has been set, the answer is logged and
        // dropped.
        EntryShowListener listener = LandeDorUtil.listener;
        if (listener != null) {
            listener.onEntryShowChanged(z);
        }
    }

    @Override
    public final boolean getTmmsDebugLog(boolean isRelease) {
        Log.d("LandeDorUtil", "getTmmsDebugLog: " + isRelease);
        String version = LandeDorUtil.version;
        throw null;
    }

    @Override
    public final boolean doClearTmmsDebugLog() {
        Log.d("LandeDorUtil", "doClearTmmsDebugLog");
        String version = LandeDorUtil.version;
        throw null;
    }

    @Override
    public final int getTmmsSettingStatus(String where) {
        LogHelper.log("getTmmsSettingStatus: ", where, "LandeDorUtil");
        String version = LandeDorUtil.version;
        throw null;
    }

    @Override
    public final void sendAnalyticsEvent(String actionName, Bundle details) {
        LogHelper.log("sendAnalyticsEvent: ", actionName, "LandeDorUtil");
        String version = LandeDorUtil.version;
        throw null;
    }
}
