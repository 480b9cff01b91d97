package app.zenderen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller;
import com.pelsavio.tmmssuite.license.LicenseAlertDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.scan.engine.ScanStandInSetup;

import com.pelsavio.tmmssuite.antimalware.ui.PkgAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * Opening an APK: the safe-install screen takes it; without a licence (the default here) its page hands it to the licence
 * pop-up; with one, the page starts the install, which has the APK scanned and shows the verdict: a threat's alert, or
 * the system installer for a clean APK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SafeInstallTest {
	@Test
	public void openingAnApkWithoutALicenceShowsTheSafeInstallLicencePopup() throws Exception {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloaded.apk");
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
		SafeInstaller installer = open(apk);
		assertNotNull(installer.findViewById(R.id.tv_scan_app)); // the scanning page
		Intent popup = shadowOf(installer).getNextStartedActivity();
		assertEquals(LicenseAlertDialog.class.getName(), popup.getComponent().getClassName());
		assertEquals(apk.getPath(), popup.getStringExtra("safe_install_filepath"));
		LicenseAlertDialog dialog = Robolectric.buildActivity(LicenseAlertDialog.class, popup).setup().get();
		assertEquals(dialog.getString(R.string.pkgInstaller_expired), ((TextView) dialog.findViewById(R.id.license_expire_content)).getText().toString());
	}

	@Test
	public void anOpenedApkThatThePatternNamesIsScannedAndItsThreatShown() throws Exception {
		ScanStandInSetup servers = new ScanStandInSetup();
		File apk = new File(servers.app.getCacheDir(), "bad.apk");
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4, 'b', 'a', 'd'});
		String sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk.toPath()))));
		servers.updatePattern("2.1.8", new String[] {"sha256", sha256, "AndroidOS_Agent.HRX:1:0"});
		SafeInstaller installer = open(apk);
		shadowOf(installer).getNextStartedActivity(); // the licence pop-up; with a licence the page starts the install:
		Intent alert = install(installer);
		servers.close();
		assertEquals(PkgAlertActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals(PkgAlertActivity.KEY_VIRUS_FOUND, alert.getStringExtra("key"));
		assertTrue(installer.isFinishing());
		Robolectric.buildActivity(PkgAlertActivity.class, alert).setup();
		assertEquals(servers.app.getString(R.string.pkg_alert_virus_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aCleanOpenedApkIsScannedAndHandedToTheSystemInstaller() throws Exception {
		ScanStandInSetup servers = new ScanStandInSetup();
		File apk = new File(servers.app.getCacheDir(), "clean.apk");
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4, 'o', 'k'});
		servers.updatePattern("2.1.9", new String[] {"pkg", "com.example.other", "AndroidOS_Agent.HRX:1:0"});
		SafeInstaller installer = open(apk);
		shadowOf(installer).getNextStartedActivity(); // the licence pop-up; with a licence the page starts the install:
		Intent next = install(installer);
		servers.close();
		assertEquals(Intent.ACTION_VIEW, next.getAction()); // the system installer
		assertEquals("application/vnd.android.package-archive", next.getType());
		assertEquals("content", next.getData().getScheme()); // a file URI would throw FileUriExposedException on a device
		assertTrue(installer.isFinishing());
	}

	/** Opens the APK with the program, as a file manager or browser hands it to the system's package installer. */
	private static SafeInstaller open(File apk) {
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
				.setClass(RuntimeEnvironment.getApplication(), SafeInstaller.class);
		return Robolectric.buildActivity(SafeInstaller.class, open).setup().get();
	}

	/**
	 * Starts the install as the page does, and returns the screen that the scan's verdict opens. The main thread stays
	 * busy a while (as while a device lays out and draws the page) as the scan runs.
	 */
	private static Intent install(SafeInstaller installer) throws Exception {
		installer.startInstall();
		Thread.sleep(1000);
		Intent[] next = new Intent[1];
		ScanStandInSetup.waitFor(() -> (next[0] = shadowOf(installer).getNextStartedActivity()) != null);
		return next[0];
	}
}
