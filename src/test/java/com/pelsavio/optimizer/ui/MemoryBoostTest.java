package com.pelsavio.optimizer.ui;

import static app.scan.engine.ScanStandInSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.boost.AppInfoItem;
import app.registry.ItemRegistryA;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;

/** Memory boost: the optimizer lists the running user apps and stops the chosen one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemoryShadow.class)
public class MemoryBoostTest {
	@Test
	public void theChosenRunningAppGoesToBeStopped() throws Exception {
		RunningApp.grantAccesses(RuntimeEnvironment.getApplication());
		ActivityController<OptimizerMainEntry> screen = Robolectric.buildActivity(OptimizerMainEntry.class).setup();
		OptimizerMainEntry entry = screen.get();
		waitFor(() -> entry.freezableCount.getText().length() > 0);
		assertEquals("0", entry.freezableCount.getText().toString()); // opened, the screen counts the running apps: none yet
		screen.pause();
		RunningApp.install(RuntimeEnvironment.getApplication()); // the user plays a game meanwhile
		screen.resume();
		waitFor(() -> entry.freezeAppList.getChildCount() > 0);
		assertEquals(1, entry.freezeAppList.getChildCount()); // back on the screen, the game's row is drawn
		assertEquals("1", entry.freezableCount.getText().toString());
		entry.freezeAppList.performItemClick(entry.freezeAppList.getAdapter().getView(0, null, entry.freezeAppList), 0, 0);
		assertTrue(entry.freezeButton.getText().length() > 0); // the button says what it does
		entry.freezeButton.performClick();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(RunningAppsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(RunningApp.GAME, ((AppInfoItem) ItemRegistryA.items.get(0)).subtitle);

		Robolectric.buildService(TmA11yService.class).create(); // the accessibility service turned on, as the system runs it
		RunningAppsActivity stopping = Robolectric.buildActivity(RunningAppsActivity.class, next).setup().get();
		ShadowActivityManager device = Shadow.extract(stopping.getSystemService(ActivityManager.class));
		for (int i = 0; i < 100 && device.getBackgroundPackage() == null; i++) {
			Thread.sleep(50);
		}
		assertEquals(RunningApp.GAME, device.getBackgroundPackage());
		View result = stopping.listenerHolder.resultView.resultBody;
		waitFor(() -> result.getHeight() > 0);
		int[] at = new int[2];
		result.getLocationInWindow(at);
		assertTrue(result.getHeight() > 0 && at[1] + result.getHeight() <= stopping.listenerHolder.rootLayout.getHeight()); // the result, on the screen
	}

	@Test
	public void theBoostListsTheRunningAppsAndSaysHowManyItStopped() throws Exception {
		RunningApp.install(RuntimeEnvironment.getApplication());
		RunningApp.install(RuntimeEnvironment.getApplication(), "com.example.chat");
		OptimizerMainEntry entry = Robolectric.buildActivity(OptimizerMainEntry.class).setup().get();
		RunningAppsActivity.launch(entry, false); // the boost, as the optimizer's Optimize button opens it below Android U
		RunningAppsActivity boost = Robolectric.buildActivity(RunningAppsActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		waitFor(() -> boost.state == 3 && boost.processListView.getChildCount() > 0);
		assertTrue(boost.processListView.getHeight() > 0); // the list has room below the Optimize button
		assertEquals(2, boost.processListView.getChildCount()); // both apps' rows are drawn
		boost.memoryOptimizeButton.performClick(); // both listed apps, chosen as listed
		BoastActivity stopping = Robolectric.buildActivity(BoastActivity.class, shadowOf(boost).getNextStartedActivity()).setup().get();
		TextView stopped = stopping.resultView.freezeDesc;
		waitFor(() -> stopped.getText().length() > 0);
		assertTrue(stopped.getText().toString(), stopped.getText().toString().contains("2"));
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
