package com.pelsavio.billingsecurity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import app.constants2.AppEntry;
import app.constants2.AppGuardRepository;
import app.evrivo.DeviceResultFragment;
import app.evrivo.ItemHolder;
import app.evrivo.LauncherFragment;
import com.pelsavio.tmmssuite.wifisecurity.internel.service.WifiCheckService;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The pay guard's safe launch: a banking app the user adds to the pay guard goes through the Wi-Fi, device and app checks first. */
@RunWith(RobolectricTestRunner.class)
public class PayGuardLaunchTest {
	private static final String BANK = "jp.example.bank";

	/** Waits for the program's threads; the clock moves by step (ms) a turn, one frame a step (animations are slow here). */
	private static <T> T await(long step, Supplier<T> found) throws InterruptedException {
		T v = null;
		for (int i = 0; i < 150 && (v = found.get()) == null; i++) {
			Thread.sleep(20);
			ShadowSystemClock.advanceBy(Duration.ofMillis(step));
			ShadowLooper.idleMainLooper();
		}
		return v;
	}

	private static Intent next(String className) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		return await(100, () -> {
			Intent i = className.endsWith("Service") ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
			return i != null && className.equals(i.getComponent().getClassName()) ? i : null;
		});
	}

	@Test
	public void aBankingAppOnTheListIsCheckedBeforeItOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName bankMain = new ComponentName(BANK, BANK + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(bankMain).exported = true; // another app's launcher entry
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(bankMain, launcher);
		ActivityController<EvriVoActivity> page = Robolectric.buildActivity(EvriVoActivity.class).setup(); // the main screen's card
		LauncherFragment launcherPage = (LauncherFragment) page.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof LauncherFragment).findFirst().get();
		await(0, () -> AppGuardRepository.getInstance().state == 2 ? true : null);
		EvriVoAppAddActivity add = Robolectric.buildActivity(EvriVoAppAddActivity.class).setup().get(); // the launcher's add button
		int row = await(0, () -> {
			for (int i = 0; i < add.installedApps.size(); i++) if (BANK.equals(((AppEntry) add.installedApps.get(i)).packageName)) return i;
			return null;
		});
		add.onItemLongClick(add.appList, null, row, row); // the user picks the bank
		add.onActionItemClicked(null, null); // and adds it
		ItemHolder card = await(0, () -> launcherPage.othersApps.isEmpty() ? null : launcherPage.othersCard);
		card.item.onItemClick(card.recyclerView, null, card.state.items.get(0), 0); // the tap on the bank's icon

		Intent safeLaunch = next(EvriVoLaunchingActivity.class.getName());
		page.pause().stop().destroy(); // left behind (its status ripple would start after 2 s)
		EvriVoLaunchingActivity launching = Robolectric.buildActivity(EvriVoLaunchingActivity.class, safeLaunch).setup().get();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Robolectric.buildService(WifiCheckService.class, next(WifiCheckService.class.getName())).create().startCommand(0, 1);
		await(100, () -> launching.binding.resultCard.getVisibility() == View.VISIBLE ? true : null); // the checks' result
		assertEquals(6, launching.scanStage); // Wi-Fi, device and app checks done
		launching.binding.openDespiteButton.performClick(); // "open anyway"
		assertEquals(bankMain, next(bankMain.getClassName()).getComponent()); // the bank app itself starts
	}

	/** The safe launch's "open anyway" for an app that has no launcher entry (gone since it was added): it says so and stays. */
	@Test
	public void anAppWithoutALauncherEntryIsReportedNotOpened() {
		EvriVoLaunchingActivity launching = Robolectric.buildActivity(EvriVoLaunchingActivity.class).get();
		launching.launchApp(BANK);
		assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.connect_google_problem),
				ShadowToast.getTextOfLatestToast());
	}

	/** The pay guard's result, device tab: a device that passes the integrity check is told that it passed. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDeviceTabSaysAPassingDevicePassed() {
		ActivityController<EvriVoResultActivity> result = Robolectric.buildActivity(EvriVoResultActivity.class).setup();
		result.get().binding.tabLayout.getTabAt(1).select();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its page slides in
		DeviceResultFragment deviceTab = (DeviceResultFragment) result.get().tabViewCache.get(1);
		assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.evrivo_device_normal_desc),
				deviceTab.resultText.getText().toString());
		result.pause().stop().destroy();
	}

	/** The pay guard's home-screen shortcut: without a licence it refuses and closes (its status views stay behind the check). */
	@Test
	public void theShortcutWithoutALicenceRefuses() {
		EvriVoShortCutActivity shortcut = Robolectric.buildActivity(EvriVoShortCutActivity.class).setup().get();
		assertTrue(shortcut.isFinishing());
		assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.license_expired),
				ShadowToast.getTextOfLatestToast());
	}
}
