package com.pelsavio.tmmssuite.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.standin.*;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

/** The network job layer's retry: a job (the pop-up request) whose server doesn't answer waits for a retry, and the
 * retry alarm that it sets runs it again through the job receiver and service, once the server answers. */
@RunWith(RobolectricTestRunner.class)
public class JobRetryTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServerStandIn server;

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start(); // no pop-up server yet: it answers 503
		ServiceConfig.pointAtStandIn(server.baseUrl());
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
	}

	/** Runs the network job service's intents that were started, then waits until the condition holds. */
	private void runJobsUntil(ServiceController<NetworkCommunicationService> jobs, BooleanSupplier done) throws Exception {
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			if (NetworkCommunicationService.class.getName().equals(started.getComponent().getClassName())) {
				jobs.withIntent(started).startCommand(0, 1);
			}
		}
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private Optional<ShadowAlarmManager.ScheduledAlarm> retryAlarm() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().filter(a -> a.operation != null
				&& "com.pelsavio.job.retry".equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst();
	}

	/** Starts the "PMAC" command's job (the pop-up request) and runs it until it waits for its retry; returns the job service. */
	private ServiceController<NetworkCommunicationService> runThePopUpJobUntilItWaits(String jobId) throws Exception {
		NetworkJobManager.JobArguments args = new NetworkJobManager.JobArguments();
		args.arguments = new Object[] {true, "command-1", jobId};
		NetworkJobManager.getInstance(app).runJob(args, "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest", jobId, false);
		ServiceController<NetworkCommunicationService> jobs = Robolectric.buildService(NetworkCommunicationService.class).create();
		runJobsUntil(jobs, () -> retryAlarm().isPresent());
		return jobs;
	}

	@Test
	public void aFailedJobIsRunAgainByItsRetryAlarm() throws Exception {
		String jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH); // the "PMAC" command's job
		ServiceController<NetworkCommunicationService> jobs = runThePopUpJobUntilItWaits(jobId);
		assertEquals("status_waitretry", JobStore.getInstance(app).getJob(jobId).getJobStatus());

		PmacStandIn pmac = new PmacStandIn().addCampaign("offer", "{\"NOTIFICATION_BAR_TXT\":\"Offer\",\"URL\":\"\"}");
		server.addHost(PmacStandIn.HOST, pmac);
		shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(retryAlarm().get());
		ShadowLooper.idleMainLooper();
		runJobsUntil(jobs, () -> !JobStore.getInstance(app).hasJob(jobId));
		assertEquals(java.util.List.of(""), pmac.requests);
		assertFalse("the job is done", JobStore.getInstance(app).hasJob(jobId));
	}

	@Test
	public void aWaitingJobStaysStoredAfterTheServiceStops() throws Exception {
		String jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH);
		ServiceController<NetworkCommunicationService> jobs = runThePopUpJobUntilItWaits(jobId);
		jobs.destroy();

		NetworkJobManager.getInstance(app).startGetFmaToken(); // the next job opens the store again
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("jobStore.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			assertEquals(1, DatabaseUtils.queryNumEntries(db, "jobStore", "job_id = ?", new String[] {jobId}));
		}
		JobStore.getInstance(app).clearJobs();
	}
}
