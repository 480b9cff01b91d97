package androidx.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.billingsecurity.overlaydetect.EvrivoAccessibility;

import java.util.List;

import app.apkmanager.AppApkFragment;
import app.apkmanager.UninstallFragment;
import app.constants2.AppEvent;
import app.constants2.EvriVoDataLayer;
import app.constants2.SecurityCheckManager;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.runner.ApkInfoLoader;
import app.runner.AppUsageLoader;
import overlay.OverlayDetector;

/**
 * A Runnable with an owner, whose job the id chooses (callers start most of them on a thread of
 * their own; 25 and 26 are posted to a handler).
 * <ul>
 * <li>23: lists the installed apps for the uninstaller (AppUsageLoader), one message 1 per app to
 * the uninstall page, then 2;</li>
 * <li>24: scans the storage for APK files (ApkInfoLoader), then tells the APK page the scan ended
 * (2) unless it stopped early;</li>
 * <li>25: the app manager came back from the usage access settings: its pages are shown again;</li>
 * <li>26: the report chart got new data: its offsets are computed again and it is redrawn;</li>
 * <li>27: the pay guard's app check has ended (posted after the integrity check);</li>
 * <li>29: builds the pay guard accessibility service's overlay detector off the main thread.</li>
 * </ul>
 */
public final class ThreadJobs implements Runnable {
	public final Object owner;
	public final int id;

	public ThreadJobs(Object owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void run() {
		switch (id) {
			case 23:
				listInstalledApps((AppUsageLoader) owner);
				break;
			case 24: {
				ApkInfoLoader loader = (ApkInfoLoader) owner;
				loader.scanDirectory(Environment.getExternalStorageDirectory());
				Object listener = loader.listener;
				if (!loader.finished && listener instanceof AppApkFragment) {
					Handler handler = ((AppApkFragment) listener).uiHandler;
					if (handler != null) {
						handler.obtainMessage(2).sendToTarget();
					}
				}
				break;
			}
			case 25: {
				AppManagerActivity activity = (AppManagerActivity) owner;
				if (!activity.isFinishing()) {
					activity.selectTabFromIntent(activity.getIntent());
				}
				break;
			}
			case 26: {
				CustomBarChart chart = (CustomBarChart) owner;
				chart.updateOffsets();
				chart.invalidate();
				break;
			}
			case 27:
				TmmsLogger2.debugTagged(SecurityCheckManager.TAG, "app check finished");
				tk.SharedEventBus.getDefault().post(new AppEvent("action_appcheck_finish"));
				break;
			case 29: {
				EvrivoAccessibility service = (EvrivoAccessibility) owner;
				OverlayDetector engine = new OverlayDetector(EvrivoAccessibility.getContext(service));
				engine.setIgnoredPackages(EvriVoDataLayer.getInstance().trustedSet);
				tk.SharedEventBus.getDefault().register(engine);
				EvrivoAccessibility.setDetectionEngine(service, engine);
				break;
			}
			default:
				TmmsLogger2.warnTagged("ThreadJobs", "no job for id " + id);
				break;
		}
	}

	private static void listInstalledApps(AppUsageLoader loader) {
		Object listener = loader.listener;
		Handler handler = listener instanceof UninstallFragment ? ((UninstallFragment) listener).uiHandler : null;
		Context context = loader.context != null ? loader.context : AppGlobals.appContext;
		PackageManager pm = loader.packageManager != null ? loader.packageManager : context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.applicationInfo == null
					|| (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0
					|| context.getPackageName().equals(info.packageName)) {
				continue;
			}
			Object item = loader.buildAppInfo(info);
			if (item != null && handler != null) {
				handler.obtainMessage(1, item).sendToTarget();
			}
		}
		if (handler != null) {
			handler.obtainMessage(2).sendToTarget();
		}
	}
}
