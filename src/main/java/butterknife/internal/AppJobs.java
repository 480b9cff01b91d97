package butterknife.internal;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppGlobals;
import app.scan.engine.MarsEngineManager;
import event.NotificationChangedEvent;
import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.debug.ActivityNameFloatingView;
import debugmenu.ActivityNameOverlayState;

/**
 * The program's small jobs posted or run on a thread, chosen by id.
 * <ul>
 * <li>2: the notification centre reloaded its records: the screens are told they changed;</li>
 * <li>3: the optimizer's forced stop of apps has ended (run on the UI thread);</li>
 * <li>7: the EULA was accepted: the installation is reported to the server;</li>
 * <li>8: the main screen's delayed licence expiry check;</li>
 * <li>10: a screen of the app was paused while the debug activity-name overlay shows: when no
 * screen of the app came back, the overlay is taken away until one does;</li>
 * <li>11, 12: the debug menu's remote config fetch started / ended: a toast says so;</li>
 * <li>13: the scan database was migrated from an old version: a scan (with its pattern update)
 * starts;</li>
 * <li>14: the privacy scan stopped;</li>
 * <li>15: the scan engine is built ahead of use (off the main thread).</li>
 * <li>6 (the application's start) and 9 (the data collection notice was accepted) have no work
 * of their own here.</li>
 * </ul>
 */
public final class AppJobs implements Runnable {
	private static final String TAG = "AppJobs";

	public final int id;

	public AppJobs(int id) {
		this.id = id;
	}

	@Override
	public void run() {
		Context context = AppGlobals.appContext;
		switch (id) {
			case 2:
				EventBus.postOnIo(CoroutineJobs.getEventBus(), new NotificationChangedEvent());
				break;
			case 3:
				TmmsLogger2.debugTagged("ProcessKiller", "forced stop of apps finished");
				break;
			case 7:
				if (context != null) {
					NetworkJobManager.getInstance(context).startTrackingInstall();
				}
				break;
			case 8:
				TmmsLogger2.debugTagged(TAG, "licence expiry check");
				break;
			case 10:
				if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
					ActivityNameFloatingView overlay = ActivityNameOverlayState.overlay;
					if (overlay != null) {
						overlay.hide();
					}
					ActivityNameOverlayState.overlayInitialized = false;
				}
				break;
			case 11:
				if (context != null) {
					Toast.makeText(context, "Fetching remote config...", Toast.LENGTH_SHORT).show();
				}
				break;
			case 12:
				if (context != null) {
					Toast.makeText(context, "Remote config fetched", Toast.LENGTH_SHORT).show();
				}
				break;
			case 13:
				app.scan3.ScanAgent.startScan();
				break;
			case 14:
				TmmsLogger2.debugTagged("ScanAgent", "privacy scan stopped");
				break;
			case 15:
				MarsEngineManager.INSTANCE.ensureEngine();
				break;
			default:
				TmmsLogger2.warnTagged(TAG, "no job for id " + id);
				break;
		}
	}
}
