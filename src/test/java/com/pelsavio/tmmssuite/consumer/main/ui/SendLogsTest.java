package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.SupportLogStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import app.logstore.LogManager;
import com.pelsavio.tmmssuite.supporttool.service.BackendService;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** Sending logs to support from the settings' send-logs screen, with the log repository's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SendLogsTest.AllFilesAccess.class)
public class SendLogsTest {
	/** A device where the app was given "all files access", which the settings' send-logs entry checks. */
	@Implements(android.os.Environment.class)
	public static class AllFilesAccess extends org.robolectric.shadows.ShadowEnvironment {
		@Implementation
		protected static boolean isExternalStorageManager() {
			return true;
		}
	}

	/** The downloads documents of the device: no file of theirs opens to the app here. */
	public static class Downloads extends android.content.ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
		@Override public String getType(android.net.Uri uri) { return "image/png"; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		@Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
	}

	private ServerStandIn server;
	private final SupportLogStandIn logRepository = new SupportLogStandIn();

	@Before
	public void pointAtTheStandIn() throws Exception {
		server = ServerStandIn.start();
		server.addHost("api.feedback.example", logRepository);
		ServiceConfig.pointAtStandIn(server.baseUrl());
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	/** The support tool's collected logs and the app's log go to the archive's folder; the archive's key is one of the program's encrypted strings, which stay unread here: the zip is refused, so
	 * the collected log stays for the next try and nothing reaches the repository; the ticket (token) dialog is still asked for. */
	@Test
	public void sendCollectsTheLogButWithoutTheArchiveKeyNothingLeaves() throws Exception {
		File log = new File(LogManager.getLogSubdir(true), "tmms.log");
		Files.write(log.toPath(), "collected line\n".getBytes());
		// the support tool's collector (its broadcast starts the back-end service) leaves the device's details
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		app.sendBroadcast(new android.content.Intent("com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT").putExtra("tCode", "General"));
		ShadowLooper.idleMainLooper();
		android.content.Intent collect = shadowOf(app).getNextStartedService();
		while (!BackendService.class.getName().equals(collect.getComponent().getClassName())) {
			collect = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(BackendService.class, collect).create().startCommand(0, 1);
		File deviceInfo = new File(LogManager.getCollect2Dir(), "device_info.txt");
		for (int i = 0; i < 100 && !deviceInfo.exists(); i++) {
			Thread.sleep(50);
		}
		// from the settings' send-logs entry
		android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e2b7d4e60");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		SettingsTest.tap(settings, "send_log_preference");
		SendLogsActivity activity = Robolectric.buildActivity(SendLogsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		activity.findViewById(R.id.btn_send).performClick();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(log.exists());
		assertTrue(new File(LogManager.getLogSubdir(true), "device_info.txt").exists()); // in the archive's folder
		assertEquals(0, LogManager.listZipFiles().length);
		assertTrue(logRepository.uploads.isEmpty());
		assertEquals(Integer.valueOf(1013), shadowOf(activity).getLastShownDialogId());
	}

	/** An image picked from the Downloads folder whose document id is a path ("raw:" and the file, as newer devices give) is skipped: the screen stays and attaches nothing. */
	@Test
	public void aPickedDownloadWithAPathIdIsSkipped() {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.pm.ProviderInfo downloads = new android.content.pm.ProviderInfo(); // the system's downloads documents provider
		downloads.authority = "com.android.providers.downloads.documents";
		downloads.packageName = "com.android.providers.downloads";
		downloads.name = Downloads.class.getName();
		shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
		shadowOf(app.getPackageManager()).addIntentFilterForProvider(new android.content.ComponentName(downloads.packageName, downloads.name),
				new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
		SendLogsActivity activity = Robolectric.buildActivity(SendLogsActivity.class).setup().get();
		android.net.Uri picked = android.provider.DocumentsContract.buildDocumentUri(downloads.authority, "raw:/storage/emulated/0/Download/screen.png");
		activity.onActivityResult(1024, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
		assertEquals(0, activity.countImagePaths());
	}
}
