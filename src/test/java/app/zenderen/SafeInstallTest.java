package app.zenderen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller;
import com.pelsavio.tmmssuite.license.LicenseAlertDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Opening an APK: the safe-install screen takes it; without a licence (the default here) its page hands it to the licence pop-up. */
@RunWith(RobolectricTestRunner.class)
public class SafeInstallTest {
	@Test
	public void openingAnApkWithoutALicenceShowsTheSafeInstallLicencePopup() throws Exception {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloaded.apk");
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
		Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
				.setClass(RuntimeEnvironment.getApplication(), SafeInstaller.class);
		SafeInstaller installer = Robolectric.buildActivity(SafeInstaller.class, open).setup().get();
		assertNotNull(installer.findViewById(R.id.tv_scan_app)); // the scanning page
		Intent popup = shadowOf(installer).getNextStartedActivity();
		assertEquals(LicenseAlertDialog.class.getName(), popup.getComponent().getClassName());
		assertEquals(apk.getPath(), popup.getStringExtra("safe_install_filepath"));
		LicenseAlertDialog dialog = Robolectric.buildActivity(LicenseAlertDialog.class, popup).setup().get();
		assertEquals(dialog.getString(R.string.pkgInstaller_expired), ((TextView) dialog.findViewById(R.id.license_expire_content)).getText().toString());
	}
}
