package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.GetAllSerialNumberResponse;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The carrier sign-in, through its network service, against the carrier's sign-in server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EsatSignInTest {
	private ServerStandIn server;
	private Application app;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addContract("CAF0123456789", "ab12CD34", "Customer", "customer@example.org").addSerial("S-1");
		ServiceConfig.pointAtStandIn(server.baseUrl());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	/** Signs in on the screen, running the jobs that it hands to the network service, until it starts another screen. */
	private Intent signIn(String caf, String accessKey) throws Exception {
		EsatLoginActivity activity = Robolectric.buildActivity(EsatLoginActivity.class).setup().get();
		runJobsUntil(() -> activity.getFragmentManager().findFragmentByTag("esat_progress_dialog") == null);
		((EditText) activity.findViewById(R.ResourceIds.edit_caf)).setText(caf);
		((EditText) activity.findViewById(R.ResourceIds.edit_access_key)).setText(accessKey);
		activity.findViewById(R.ResourceIds.btn_esat_login).performClick();
		runJobsUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void runJobsUntil(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Intent job = shadowOf(app).getNextStartedService();
			if (job != null && job.getAction() != null) {
				Robolectric.buildService(EsatNetworkCommService.class, job).create().startCommand(0, 1);
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void theRightAccessKeyListsTheContractsSerials() throws Exception {
		Intent next = signIn("0123456789", "ab12CD34");
		assertNotNull(next);
		assertEquals(EsatMainActivity.class.getName(), next.getComponent().getClassName());
		GetAllSerialNumberResponse serials = (GetAllSerialNumberResponse) next.getSerializableExtra("SerialDatas");
		assertEquals("S-1", serials.securitySerials.get(0).serialID);
	}

	@Test
	public void aStoredJobOutlivesTheServiceStoppingBeforeTheNextJob() throws Exception {
		EsatJobManager jobs = EsatJobManager.getInstance(app);
		Robolectric.buildService(EsatNetworkCommService.class).create().destroy(); // the job store starts closed, as a stopped service leaves it
		String first = jobs.startGetAllSerialNumber(false, "0123456789", "ab12CD34");
		Robolectric.buildService(EsatNetworkCommService.class).create().destroy(); // the service stops before it runs the job
		jobs.startGetAllSerialNumber(false, "0123456789", "ab12CD34");
		try (android.database.Cursor row = app.openOrCreateDatabase("EsatJobStore.db", 0, null)
				.rawQuery("SELECT job_id FROM EsatJobStore WHERE job_id = ?", new String[] {first})) {
			assertEquals(1, row.getCount()); // kept to be run after a restart
		}
	}

	@Test
	public void aWrongAccessKeyIsRefused() throws Exception {
		Intent next = signIn("0123456789", "zz99ZZ99");
		assertEquals(EsatErrorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(93010001, next.getIntExtra("ErrorCode", 0));
	}
}
