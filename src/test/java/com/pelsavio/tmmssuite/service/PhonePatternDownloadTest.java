package com.pelsavio.tmmssuite.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import callblock.CallBlockStore;
import com.pelsavio.standin.CallsmsStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.start.Start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone-number pattern download, from the pattern server's stand-in into the app's files. */
@RunWith(RobolectricTestRunner.class)
public class PhonePatternDownloadTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	@Test
	public void theBlockPatternIsDownloadedAndUnpacked() throws Exception {
		CallsmsStandIn patterns = new CallsmsStandIn().publishPattern("block_p1", "7", "2026-12-01", "{a:1}", "{b:2}");
		server = ServerStandIn.start();
		server.addHost("stork.mob.vendor.example", patterns);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		// What CallBlockUtils.initCallBlock starts once call blocking is licensed and permitted.
		NetworkJobManager.getInstance(app).downloadPhonePattern("BLOCK", "block");
		Start.runJobsUntil(() -> !CallBlockStore.prefs.getString("pattern_file_BLOCK_block", "").isEmpty());
		assertEquals("block_p1.txt", CallBlockStore.prefs.getString("pattern_file_BLOCK_block", ""));
		assertEquals("{a:1}\n{b:2}", new String(Files.readAllBytes(new File(app.getFilesDir(), "block_p1.txt").toPath()),
				StandardCharsets.UTF_8));
		assertEquals("2026-12-01", CallBlockStore.prefs.getString("last_pattern_date_BLOCK_block", ""));
	}
}
