package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The permission wizard, as settings' "send logs" opens it: it sends the user to the system page of the
 * missing permission, and once that is granted the allow button goes and the completion shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AllowPermissionsTest {
	@org.junit.Before
	public void theDevicesId() throws Exception { // every device has one; Robolectric's has none
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication(); // and knows its own uid
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
		org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // and storage
		((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED); // all-files access not allowed yet
	}

	@Test
	public void theWizardLeadsToTheStoragePermissionAndCompletes() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		com.pelsavio.tmmssuite.consumer.main.ui.SettingsTest.tap(settings, "send_log_preference");
		Intent wizard = shadowOf(settings).getNextStartedActivity();
		assertEquals(AllowPermissionsActivity.class.getName(), wizard.getComponent().getClassName());

		ActivityController<AllowPermissionsActivity> controller = Robolectric.buildActivity(AllowPermissionsActivity.class, wizard).setup();
		AllowPermissionsActivity screen = controller.get();
		screen.findViewById(R.id.btn_allow).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", shadowOf(screen).getNextStartedActivity().getAction());

		((AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				Process.myUid(), screen.getPackageName(), AppOpsManager.MODE_ALLOWED); // the user allows it
		controller.pause().stop().restart().start().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.btn_allow).getVisibility());
	}

	/** The call step once the call permission is allowed: the wizard does not ask for it again (each answer would lead it back to the same step). */
	@Test
	public void theCallStepAsksNoMoreOnceAllowed() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		AllowPermissionsActivity screen = Robolectric.buildActivity(AllowPermissionsActivity.class,
				new Intent(app, AllowPermissionsActivity.class).putExtra("is_source", "from_system_tuner")).setup().get();
		shadowOf(app).grantPermissions("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"); // the user allows it
		for (int i = 0; i < screen.items.size(); i++) {
			if (screen.items.get(i).type == 6) screen.currentPos = i; // the call step
		}
		screen.gotoSystemSetting();
		org.junit.Assert.assertNull(shadowOf(screen).getLastRequestedPermission());
	}

	/** The accessibility page's guide dialog, as the permission list hands it the screen: it shows with its Next button, and the fallback does not run. */
	@Test
	public void theAccessibilityGuideShowsWithItsButtons() {
		AllowPermissionsActivity screen = Robolectric.buildActivity(AllowPermissionsActivity.class).setup().get();
		boolean[] fellBack = {false};
		app.permissions2.PermissionDialogLambda.Companion.getA11Y_DIALOG().invoke(screen, () -> {
			fellBack[0] = true;
			return kotlin.Unit.INSTANCE;
		}, null);
		android.app.AlertDialog guide = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		org.junit.Assert.assertTrue(guide.isShowing());
		assertEquals(screen.getString(R.string.next), guide.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
		org.junit.Assert.assertFalse(fellBack[0]);
	}
}
