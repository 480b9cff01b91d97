package landedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportChatStandIn;
import com.pelsavio.tmmssuite.ContactSupportActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import app.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live chat's entry check, after a licence update: the chat server says support is off duty, and the contact page hides the live chat's entry. */
@RunWith(RobolectricTestRunner.class)
public class LandeDorEntryCheckTest {
	@Test
	public void offDutySupportHidesTheLiveChatEntry() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		SupportChatStandIn chatServer = new SupportChatStandIn();
		chatServer.offDuty = true;
		server.addHost("chat-backend.example", chatServer);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			// a licence update checks the entry a second later (ModeTimerTask 1)
			PreferenceHelper.getInstance(app).setLicenseStatus(new NetworkJobManager.LicenseInformation("Expired", "Trial", "2026-12-01", "N"));
			for (int i = 0; i < 100 && AppPrefs.sharedPrefs.getBoolean("air_suppport_entry_show", true); i++) {
				Thread.sleep(50);
			}
			assertFalse(AppPrefs.sharedPrefs.getBoolean("air_suppport_entry_show", true));
			ContactSupportActivity contact = Robolectric.buildActivity(ContactSupportActivity.class).setup().get();
			assertEquals(View.GONE, contact.binding.landeDorEntry.getVisibility());
		} finally {
			ServiceConfig.standInBase = null;
			server.close();
		}
	}
}
