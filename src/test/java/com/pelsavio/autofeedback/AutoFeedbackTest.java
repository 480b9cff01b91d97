package com.pelsavio.autofeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportLogStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import app.logstore.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto feedback: the newest log archive goes to the log repository (its stand-in), and only as the rules allow. */
@RunWith(RobolectricTestRunner.class)
public class AutoFeedbackTest {
	private ServerStandIn server;
	private final SupportLogStandIn logRepository = new SupportLogStandIn();
	private File archive;

	@Before
	public void anArchiveWaitsAndTheRepositoryIsHere() throws Exception {
		server = ServerStandIn.start();
		server.addHost("api.feedback.example", logRepository);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		archive = new File(LogManager.getZipDir(), "Mobile_Security_general_20261214_120000.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
			zip.putNextEntry(new ZipEntry("tmms.log"));
			zip.write("collected line\n".getBytes());
		}
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	@Test
	public void manualFeedbackUploadsTheArchive() throws Exception {
		AutoFeedbackModule.getInstance().sendFeedbackWithType(AutoFeedbackModule.TYPE_MANUAL);
		for (int i = 0; i < 100 && logRepository.uploads.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(logRepository.refusals.toString(), 1, logRepository.uploads.size());
		assertEquals("Manual", logRepository.uploads.get(0).type);
		assertFalse(archive.exists());
	}

	@Test
	public void automaticFeedbackWaitsForTheUsersConsent() throws Exception {
		AutoFeedbackModule.getInstance().sendFeedbackWithType(AutoFeedbackModule.TYPE_PURCHASE);
		Thread.sleep(500);
		assertTrue(logRepository.uploads.isEmpty());
		assertTrue(archive.exists());
	}
}
