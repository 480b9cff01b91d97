package app.scan.engine;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.scan2.ScanState2;
import app.scan2.UpdatePatternManager;
import app.scan3.ScanAgent;
import app.scan3.ScanStats;

import com.pelsavio.standin.ScanStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import jalnobex.MarsConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The scan tests' servers: the pattern-update and scan server's stand-in, which the program's setting points at. The
 * engine is process-wide and outlives the test's application, so once this application's start has set the
 * engine's config, an engine that an earlier application (or this one, before the setting) started is dropped:
 * the next use starts it again with this application's folders and servers.
 */
public final class ScanStandInSetup {
	public final ServerStandIn server;
	public final ScanStandIn patterns = new ScanStandIn();
	public final Application app = RuntimeEnvironment.getApplication();

	public ScanStandInSetup() throws Exception {
		server = ServerStandIn.start();
		server.addHost(ScanStandIn.HOST, patterns);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		// The scan server's account is encrypted in the program (read as "" here), and a query signed with an empty
		// key fails before it is sent: the stand-in's account takes its place.
		MarsConfig.marsServerUser = ScanStandIn.USER;
		MarsConfig.marsServerPwd = ScanStandIn.KEY;
		waitFor(() -> MarsEngineManager.config != null
				&& MarsEngineManager.config.reportPath.startsWith(app.getFilesDir().getPath()));
		synchronized (MarsEngineManager.INSTANCE) {
			MarsEngineManager.engine = null;
		}
	}

	/**
	 * Releases a pattern and has the update page's pattern update load it (the scheduled one needs a licence).
	 */
	public void updatePattern(String version, String[]... entries) throws Exception {
		patterns.release(version, entries);
		new UpdatePatternManager(app, true).start(false);
		waitFor(() -> version.equals(ScanStats.getPatternVersion()));
	}

	/** Installs an app whose package file is a file of its own. */
	public void install(String packageName) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = File.createTempFile("app", ".apk").getPath();
		Shadows.shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Whether the scans have recorded a threat in this package that is not handled yet. */
	public static boolean detected(String packageName) {
		return ScanStats.getUnhandledVirusList().stream().anyMatch(entry -> packageName.equals(entry.pkgName));
	}

	/** Runs the main looper until done holds (at most 20 s). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Lets the scans and updates that the test started end, and the screens take their events, before Robolectric
	 * resets the main looper: an event whose delivery is still queued there would hold up the process-wide event
	 * bus for the tests that follow.
	 */
	public void close() throws InterruptedException {
		waitFor(() -> !ScanAgent.isScanning() && !ScanState2.running.get());
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ServiceConfig.standInBase = null;
		server.close();
	}
}
