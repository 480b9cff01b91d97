package com.pelsavio.tmmssuite.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import com.pelsavio.standin.AccountStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.WebStandIn;
import com.pelsavio.tmmssuite.oem.nttw.ec.ScheduleECBroadcastReceiver;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.GuidGenerator;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.NetworkPreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.start.Start;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import billing.LicenseUtils;
import tutorial.TaskRunner;

/**
 * Web threat protection below API 23: MainService watches the browser's history, and each URL the
 * browser records is rated by the rating server (its stand-in) and blocked in the browser, while the
 * protection's feature check (the licence among it) passes.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryCheckTest {
	/** The stock browser's history provider: the visits it holds, newest first. */
	public static class BrowserHistory extends ContentProvider {
		static final MatrixCursor visits = new MatrixCursor(new String[] {"_id", "url", "visits", "date"});

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return visits; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final int sdk = Build.VERSION.SDK_INT;

	@After
	public void stop() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		ServiceConfig.standInBase = null;
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	/** The block page that the program opens (within 5 s), or null. */
	private static Intent blockPage(Application app) throws Exception {
		Intent page = null;
		for (int i = 0; i < 100 && page == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			page = shadowOf(app).getNextStartedActivity();
		}
		return page;
	}

	@Test
	public void withTheLicenceExpiredAVisitIsNotCheckedAndBehindTheCheckADangerousPageIsBlocked() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServerStandIn server = ServerStandIn.start();
		WebStandIn rating = new WebStandIn().rate("bad-site.net", 0, 20);
		server.addHost("wrs-rating.example", rating);
		server.addHost(AccountStandIn.HOST, new AccountStandIn());
		ServiceConfig.pointAtStandIn(server.baseUrl());
		NetworkPreferenceHelper.getInstance(app).setSerialNumber("S-1"); // what the carrier sign-in leaves
		NetworkPreferenceHelper.getInstance(app).setGuid(GuidGenerator.generate());
		app.sendBroadcast(new Intent("com.pelsavio.tmmssuite.SCHEDULE_ENTITLEMENT_CHECK").setClass(app, ScheduleECBroadcastReceiver.class));
		Start.runJobsUntil(() -> LicenseUtils.isLicenseExpired(app)); // the carrier refuses the entitlement check
		assertTrue(LicenseUtils.isLicenseExpired(app));
		Robolectric.buildContentProvider(BrowserHistory.class).create("browser");
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22); // a device below API 23, where browsers share their history
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the web threat protection's start, 1 s later there
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		for (int i = 0; i < 200 && config.RatingConfig.instance == null; i++) {
			Thread.sleep(50);
		}

		BrowserHistory.visits.addRow(new Object[] {1, "http://phish.bad-site.net/login", 1, System.currentTimeMillis()});
		Uri history = Uri.parse("content://browser/bookmarks");
		app.getContentResolver().notifyChange(history, null); // the browser records the visit
		assertNull(blockPage(app));
		assertEquals(0, rating.answered);

		new TaskRunner(shadowOf(app.getContentResolver()).getContentObservers(history).iterator().next(), 13).run(); // the check the observer runs once its check passes
		Intent page = blockPage(app);
		assertNotNull(page);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("com.android.browser", page.getStringExtra("com.android.browser.application_id"));
		assertTrue(page.getDataString(), page.getDataString().contains("phish.bad-site.net"));
		assertEquals(1, rating.answered);
		server.close();
	}
}
