package com.pelsavio.tmmssuite.consumer.login.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.*;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.ScreenStack;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;


/** The launcher, started as the device starts it: splash, EULA, carrier sign-in, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ScreenStack screens = new ScreenStack();
	private ServerStandIn server;

	@Before
	public void launch() throws Exception {
		server = ServerStandIn.start();
		server.addContract("CAF0123456789", "ab12CD34", "Customer", "customer@example.org").addSerial("S-1");
		ServiceConfig.pointAtStandIn(server.baseUrl());
		screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		showing(WelcomeActivity.class).findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.btn_welcome_accept).performClick();
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	private <T extends Activity> T showing(Class<T> screen) throws Exception {
		assertTrue(screens.started.toString(), screens.reaches(screen));
		return screen.cast(screens.top());
	}

	private void signIn(String accessKey) throws Exception {
		EsatLoginActivity login = showing(EsatLoginActivity.class);
		((EditText) login.findViewById(R.ResourceIds.edit_caf)).setText("0123456789");
		((EditText) login.findViewById(R.ResourceIds.edit_access_key)).setText(accessKey);
		login.findViewById(R.ResourceIds.btn_esat_login).performClick();
	}

	/** One run: the app's singletons keep the chosen serial for the process, as on the device. */
	@Test
	public void theMainScreenComesOnlyAfterTheEulaAndASuccessfulSignIn() throws Exception {
		signIn("zz99ZZ99");
		showing(EsatErrorActivity.class).onClose();
		assertFalse(screens.reaches(TmmsSuiteComMainEntry.class));
		assertTrue(screens.started.toString(), screens.top() instanceof Login && screens.top().isFinishing());

		screens.pop(); // launched again: the EULA is accepted already
		screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		signIn("ab12CD34");
		ListView serials = showing(EsatMainActivity.class).findViewById(R.ResourceIds.list_serial_info);
		serials.performItemClick(serials.getChildAt(0), 0, 0);
		EsatNormalInstallActivity install = showing(EsatNormalInstallActivity.class);
		((EditText) install.findViewById(R.ResourceIds.edit_nn_normal_install)).setText("phone");
		((EditText) install.findViewById(R.ResourceIds.edit_ma_normal_install)).setText("me@example.org");
		install.findViewById(R.ResourceIds.btn_install_normal_install).performClick();
		showing(TmmsSuiteComMainEntry.class);
		assertEquals("3", server.serialStatus("CAF0123456789", "S-1"));
	}
}
