package com.pelsavio.tmmssuite.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.WebStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Web threat protection below API 23: MainService watches the browser's history, and each URL the
 * browser records is rated by the rating server (its stand-in) and blocked in the browser.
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
	}

	@Test
	public void aDangerousPageInTheBrowsersHistoryIsReplacedByTheBlockPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServerStandIn server = ServerStandIn.start();
		WebStandIn rating = new WebStandIn().rate("bad-site.net", 0, 20);
		server.addHost("wrs-rating.example", rating);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Robolectric.buildContentProvider(BrowserHistory.class).create("browser");
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22); // a device below API 23, where browsers share their history
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the web threat protection's start, 1 s later there
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		for (int i = 0; i < 200 && config.RatingConfig.instance == null; i++) {
			Thread.sleep(50);
		}

		BrowserHistory.visits.addRow(new Object[] {1, "http://phish.bad-site.net/login", 1, System.currentTimeMillis()});
		app.getContentResolver().notifyChange(Uri.parse("content://browser/bookmarks"), null); // the browser records the visit
		Intent page = null;
		for (int i = 0; i < 100 && page == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			page = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(page);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("com.android.browser", page.getStringExtra("com.android.browser.application_id"));
		assertTrue(page.getDataString(), page.getDataString().contains("phish.bad-site.net"));
		assertEquals(1, rating.answered);
		server.close();
	}
}
