package app.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import app.appmanager.ApkChildItem;
import com.pelsavio.appmanager.ui.AppManagerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The APK manager lists the APK files on storage and deletes the chosen one after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {
	@Test
	public void anApkFileOnStorageIsListedAndDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.addExternalDir("sdcard");
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED); // "all files access" granted
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/old-game.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
		AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class,
				new Intent().putExtra("tab_tag", 1)).setup().get();
		AppApkFragment fragment = (AppApkFragment) activity.fragments.get(1);
		for (int i = 0; i < 100 && fragment.adapter.getTotalCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ApkChildItem item = (ApkChildItem) ((List<?>) fragment.adapter.childLists.get(1)).get(0); // the group of APKs not installed
		assertEquals(apk.getAbsolutePath(), item.fileName);
		fragment.onChildClick(fragment.listView, fragment.adapter.getChildView(1, 0, false, null, fragment.listView), 1, 0, 0);
		fragment.cleanButton.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String question = shadowOf(confirm).getMessage().toString();
		assertTrue(question, question.contains("old-game")); // the confirmation names the file it deletes
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(apk.exists());
		assertEquals(0, fragment.adapter.getTotalCount());
	}
}
