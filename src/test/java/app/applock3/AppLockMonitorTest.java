package app.applock3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

import app.applock2.AppLockPrefs;
import app.lock.AppLockViewModel;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import java.util.HashMap;
import java.util.Map;
import jalnobex.FeatureFlags;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** App lock's monitor of the app at the front (usage stats), and the licence check before it covers a locked app. */
@RunWith(RobolectricTestRunner.class)
public class AppLockMonitorTest {
	private static final String BANK = "com.example.bank";

	@After
	public void stopMonitor() {
		FeatureFlags.stopTimer();
	}

	/** A locked app at the front is reported by the monitor, but without the carrier licence (no serial linked) it is not covered and the monitor stops. */
	@Test
	public void aLockedAppAtTheFrontIsNotCoveredWithoutTheLicence() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppLockPrefs.setLockType(2);
		AppLockPrefs.store.putString("app_lock_credential", "1234");
		Map<String, Object> bank = new HashMap<>();
		bank.put("package_name", BANK);
		new AppLockViewModel().setAppChecked(BANK, 1, bank, false); // ticked in the app-lock list
		assertTrue(ViewFinder.enableAppLockMonitor(true)); // the list's switch
		shadowOf((UsageStatsManager) app.getSystemService("usagestats")).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
				.setPackage(BANK).setClass(BANK + ".Main").setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
		for (int i = 0; i < 60 && (AppLockManager.INSTANCE.getLastEvent() == null || !BANK.equals(AppLockManager.INSTANCE.getLastEvent().packageName)); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(BANK, AppLockManager.INSTANCE.getLastEvent().packageName);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(AppLockManager.enabled); // and the monitor stops itself
	}

	/** Without a saved credential each unlock counts toward the reset hint, which the fifth shows. */
	@Test
	public void anUnlockWithoutACredentialCountsTowardTheResetHint() {
		AppLockPrefs.store.y("app_lock_credential");
		AppLockPrefs.store.o(0, "app_lock_unlock_count_4_hint");
		new PackageEventHandler(0).onLockStateChanged(true, false, BANK, BANK + ".Main");
		assertEquals(1, AppLockPrefs.store.e(0, "app_lock_unlock_count_4_hint"));
	}

}
