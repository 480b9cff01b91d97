package com.pelsavio.appmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.apkmanager.AppListAdapter;
import app.apkmanager.UninstallFragment;
import app.appmanager.AppItem;
import com.pelsavio.optimizer.ui.RunningApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The uninstaller: the app manager lists the user's apps and asks the system to remove the chosen one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppManagerTest {
	@Test
	public void theChosenAppGoesToTheSystemUninstaller() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		RunningApp.install(RuntimeEnvironment.getApplication());
		AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		UninstallFragment fragment = (UninstallFragment) activity.fragments.get(0);
		int group = -1, child = -1;
		for (int i = 0; i < 100 && child < 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			AppListAdapter adapter = fragment.adapter;
			for (int g = 0; adapter != null && g < adapter.childLists.size(); g++) {
				List<?> apps = (List<?>) adapter.childLists.get(g);
				for (int c = 0; c < apps.size(); c++) {
					if (RunningApp.GAME.equals(((AppItem) apps.get(c)).pkgName)) { group = g; child = c; }
				}
			}
		}
		View row = fragment.adapter.getChildView(group, child, false, null, fragment.listView);
		fragment.onChildClick(fragment.listView, row, group, child, 0);
		fragment.uninstallButton.performClick();
		Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + RunningApp.GAME, delete.getDataString());
	}
}
