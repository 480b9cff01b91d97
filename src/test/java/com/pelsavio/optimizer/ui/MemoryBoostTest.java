package com.pelsavio.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;

import app.boost.AppInfoItem;
import app.registry.ItemRegistryA;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

/** Memory boost: the optimizer lists the running user apps and stops the chosen one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemoryShadow.class)
public class MemoryBoostTest {
	@Test
	public void theChosenRunningAppGoesToBeStopped() throws Exception {
		RunningApp.install(RuntimeEnvironment.getApplication());
		OptimizerMainEntry entry = Robolectric.buildActivity(OptimizerMainEntry.class).setup().get();
		for (int i = 0; i < 100 && entry.pageController == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("1", entry.freezableCount.getText().toString());
		entry.freezeAppList.performItemClick(entry.freezeAppList.getAdapter().getView(0, null, entry.freezeAppList), 0, 0);
		entry.freezeButton.performClick();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(RunningAppsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(RunningApp.GAME, ((AppInfoItem) ItemRegistryA.items.get(0)).subtitle);

		RunningAppsActivity stopping = Robolectric.buildActivity(RunningAppsActivity.class, next).setup().get();
		ShadowActivityManager device = Shadow.extract(stopping.getSystemService(ActivityManager.class));
		for (int i = 0; i < 100 && device.getBackgroundPackage() == null; i++) {
			Thread.sleep(50);
		}
		stopping.optimizer.cancelled = true;
		assertEquals(RunningApp.GAME, device.getBackgroundPackage());
	}

	@Test
	public void withoutItsAccessesTheOptimizerAsksForThemInsteadOfScanning() {
		OptimizerMainEntry entry = Robolectric.buildActivity(OptimizerMainEntry.class).setup().get();
		assertEquals(View.VISIBLE, entry.permAlertBar.getVisibility());
		assertEquals(View.GONE, entry.freezeButtonContainer.getVisibility());
		entry.permAlertBar.performClick();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(AllowPermissionsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("from_app_freeze", next.getStringExtra("is_source"));
	}
}
