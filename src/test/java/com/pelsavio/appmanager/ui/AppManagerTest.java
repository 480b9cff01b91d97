package com.pelsavio.appmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.apkmanager.AppListAdapter;
import app.apkmanager.UninstallFragment;
import app.appmanager.AppItem;
import com.pelsavio.optimizer.ui.RunningApp;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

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

	/** The first-use tips, opened once the manager has located its sort button, point at it; done, they do not come back. */
	@Test
	public void theFirstUseTipsOpenUntilDone() {
		ShadowEnvironment.addExternalDir("sdcard");
		AppManagerActivity.anchorLocation[0] = 120; // where the manager's layout listener found the sort button
		AppManagerActivity.anchorFound = 40;
		try {
			AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
			Intent tips = shadowOf(manager).getNextStartedActivity();
			assertEquals(AppManagerTipsActivity.class.getName(), tips.getComponent().getClassName());
			AppManagerTipsActivity screen = Robolectric.buildActivity(AppManagerTipsActivity.class, tips).setup().visible().get();
			ShadowLooper.idleMainLooper(); // the tips place their pointer at the button
			screen.findViewById(R.id.btn_tips_done).performClick();
			assertTrue(screen.isFinishing());
			while (shadowOf(manager).getNextStartedActivity() != null) { }
			assertNull(shadowOf(Robolectric.buildActivity(AppManagerActivity.class).setup().get()).getNextStartedActivity());
		} finally {
			AppManagerActivity.anchorLocation[0] = 0;
			AppManagerActivity.anchorFound = 0;
		}
	}
}
