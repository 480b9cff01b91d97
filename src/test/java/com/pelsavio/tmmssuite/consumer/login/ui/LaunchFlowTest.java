package com.pelsavio.tmmssuite.consumer.login.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.*;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

/** The launcher, started as the device starts it: splash, EULA, carrier sign-in, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private final List<String> started = new ArrayList<>();
	private ServerStandIn server;

	@Before
	public void launch() throws Exception {
		server = ServerStandIn.start();
		server.addContract("CAF0123456789", "ab12CD34", "Customer", "customer@example.org").addSerial("S-1");
		ServiceConfig.pointAtStandIn(server.baseUrl());
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		showing(WelcomeActivity.class).findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.btn_welcome_accept).performClick();
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	private void start(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			return; // the system's permission request
		}
		started.add(intent.getComponent().getClassName());
		screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
	}

	private <T extends Activity> T showing(Class<T> screen) throws Exception {
		boolean shown = reaches(screen);
		assertTrue(started.toString(), shown);
		return screen.cast(top());
	}

	private Activity top() {
		return screens.peek().get();
	}

	/** Runs the screens, their network jobs and results until the top one is a screen of the class. */
	private boolean reaches(Class<? extends Activity> screen) throws Exception {
		for (int i = 0; i < 300 && !(screen.isInstance(top()) && !top().isFinishing()); i++) {
			Intent job = shadowOf((android.app.Application) app).getNextStartedService();
			if (job != null && job.getComponent().getClassName().equals(EsatNetworkCommService.class.getName())) {
				Robolectric.buildService(EsatNetworkCommService.class, job).create().startCommand(0, 1);
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			Activity top = top();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (top.isFinishing() && screens.size() > 1) {
				screens.pop().pause().stop().destroy();
				try {
					shadowOf(top()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				} catch (RuntimeException notAskedFor) {
					// started without asking for a result
				}
			}
		}
		return screen.isInstance(top()) && !top().isFinishing();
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
		assertFalse(reaches(TmmsSuiteComMainEntry.class));
		assertTrue(started.toString(), top() instanceof Login && top().isFinishing());

		screens.pop().pause().stop().destroy(); // launched again: the EULA is accepted already
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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
