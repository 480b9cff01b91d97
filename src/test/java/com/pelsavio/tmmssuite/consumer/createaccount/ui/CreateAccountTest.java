package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.pelsavio.standin.LicenceStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Create account: the form's "Next" checks the e-mail with the licence server (its client authentication
 * first), which refuses here: the page says the server is unavailable and goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		if (server != null) server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void aRefusedCheckStopsTheNewAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LicenceStandIn licences = new LicenceStandIn();
		server = ServerStandIn.start();
		server.addHost(LicenceStandIn.HOST, licences);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setEulaAccepted(true); // the welcome screen's accept
		CreateAccountBaseInfoPageActivity page = Robolectric.buildActivity(CreateAccountBaseInfoPageActivity.class).setup().get();
		((EditText) page.findViewById(R.id.et_email)).setText("hanako@example.com");
		((EditText) page.findViewById(R.id.et_name_1)).setText("Hanako");
		((EditText) page.findViewById(R.id.et_name_2)).setText("Yamada");
		((EditText) page.findViewById(R.id.et_phone)).setText("0312345678");
		page.findViewById(R.id.btn_next).performClick();

		while (Start.runNextJob()) { } // with the ones the application started
		for (int i = 0; i < 200 && !ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d != page.progressDialog); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(java.util.List.of("GetClientAuthentication"), licences.calls);
		assertNull(shadowOf(page).getNextStartedActivity()); // not on to the password page
		assertEquals(page.getString(R.string.server_unavailable_msg), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void thePasswordPageRatesWhatIsTyped() {
		app.account.ui.AccountInfo info = new app.account.ui.AccountInfo(); // as the form hands on once the e-mail is free
		info.userName = "hanako@example.com";
		android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), CreateAccountPwdPageActivity.class).putExtra("account_info", info);
		CreateAccountPwdPageActivity page = Robolectric.buildActivity(CreateAccountPwdPageActivity.class, intent).setup().get();
		page.pwdInput.requestFocus();
		page.pwdInput.setText("abc");
		assertEquals(page.getString(R.string.pwd_remainder_short), page.pwdErrorView.getText().toString());
		assertEquals(android.view.View.VISIBLE, page.pwdHintIcon.getVisibility());
	}
}
