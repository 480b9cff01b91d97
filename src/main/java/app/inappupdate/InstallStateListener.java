/*
 * Reacts to Play Core install-state updates for a flexible in-app update. Download progress and
 * cancellation are only logged. On completion the stored flexible_download_popup_count, read with
 * default 0, is written back minus one. When the app is in the foreground,
 * InAppUpdateHandlingActivity is then reopened with the flexible_install extra.
 */
package app.inappupdate;

import android.app.Activity;
import android.content.Intent;

import app.callblock.ForegroundTracker;
import app.core2.TmmsLogger2;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final  Activity activity;

    @Override
     public final void onStateUpdate(  InstallState stateObject) {
        InstallState state = stateObject;
        String message;
        // Only statuses 2 (downloading), 6 (canceled) and 11 (downloaded) are handled; every other
        // status is ignored.
        switch (state.installStatus()) {

            case 2:
                // Percentage is downloaded/total*100 in float, e.g. 512 of 2048 bytes logs 25.0%;
                // a zero total gives NaN or Infinity rather than an exception.
                message = "flexible update progress:" + (float)(state.bytesDownloaded()) / (float)(state.totalBytesToDownload()) * (float)(100) + "%";
                TmmsLogger2.errorTagged("TMMSInAppUpdate", message);
                return;

            case 6:
                message = "flexible update download canceled.";
                TmmsLogger2.errorTagged("TMMSInAppUpdate", message);
                return;

            case 11:
                TmmsLogger2.errorTagged("TMMSInAppUpdate", "flexible update download completed.");
                InAppUpdateStore.store.o((InAppUpdateStore.store.getInt("flexible_download_popup_count", 0) - 1), "flexible_download_popup_count");
                // The activity is started only when ForegroundTracker reports the app in the
                // foreground; otherwise the completion is just logged and counted.
                if (ForegroundTracker.instance.isForeground) {
                    Intent intent = new Intent(activity, InAppUpdateHandlingActivity.class);
                    intent.putExtra("flexible_install", true);
                    activity.startActivity(intent);
                }
                return;
        }
    }

    public InstallStateListener(InAppUpdateHandlingActivity  activity) {
        this.activity = activity;
    }
}
