package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;

import app.common2.TokenPair;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.shield.NetworkUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The remote WIPE command (accepted behind the licence and posted by the confirm handler): the application hands it to the wipe task. */
@RunWith(RobolectricTestRunner.class)
public class RemoteWipeTest {
	@Test
	public void theWipeTaskRunsAndWipesNothingWithoutLostDevicePremium() throws Exception {
		NetworkUtils.mmkv.putBoolean("can_wipe", true);
		Thread.sleep(500); // the application's collectors are up
		EventBus.postOnIo(CoroutineJobs.getEventBus(), new TokenPair("WIPE", "T-4"));
		for (int i = 0; i < 100 && ShadowLog.getLogs().stream().noneMatch(l -> "wipe device task begin to run".equals(l.msg)); i++, Thread.sleep(50)) {
			ShadowLooper.idleMainLooper(); // the bus's main-thread collectors take each event
		}
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "wipe device task begin to run".equals(l.msg)));
		assertEquals(0L, shadowOf(RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class)).getWipeCalledTimes());
	}
}
