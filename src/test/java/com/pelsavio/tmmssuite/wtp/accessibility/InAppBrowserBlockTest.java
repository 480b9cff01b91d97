package com.pelsavio.tmmssuite.wtp.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.WebStandIn;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4FaceBook;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Web threat protection in a social app's in-app browser (IMBlockAccessibility, behind its licence check): a dangerous page is closed and warned of. */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserBlockTest {
	private ServerStandIn server;
	private UrlBlockTest.Host host;

	@Before
	public void start() throws Exception {
		server = ServerStandIn.start();
		server.addHost("wrs-rating.example", new WebStandIn().rate("bad-site.net", 0, 20));
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		for (int i = 0; i < 200 && config.RatingConfig.instance == null; i++) Thread.sleep(50);
		Thread.sleep(500);
		host = Robolectric.buildService(UrlBlockTest.Host.class).create().get();
		host.onServiceConnected();
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
	}

	private static AccessibilityNodeInfo node(String viewClass, String text) {
		AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
		node.setPackageName("com.facebook.katana");
		node.setClassName(viewClass);
		node.setText(text);
		node.setVisibleToUser(true);
		node.setBoundsInScreen(new Rect(0, 10, 400, 60)); // the address bar at the top of the screen
		return node;
	}

	/** Shows the url in Facebook's in-app browser; whether the program clicked the browser's close button. */
	private boolean browse(String url) throws Exception {
		AccessibilityNodeInfo close = node("android.widget.ImageView", null);
		close.setContentDescription("Close browser");
		AtomicBoolean closed = new AtomicBoolean();
		shadowOf(close).setOnPerformActionListener((action, args) -> closed.compareAndSet(false, action == AccessibilityNodeInfo.ACTION_CLICK));
		host.root = node("android.widget.FrameLayout", null);
		shadowOf(host.root).addChild(close);
		shadowOf(host.root).addChild(node("android.widget.TextView", url));
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName("com.facebook.katana");
		event.setClassName("android.widget.FrameLayout");
		UrlBlockTest.behindItsLicenceCheck(host, IMBlockAccessibility.class, event);
		for (int i = 0; i < 60 && !closed.get(); i++) Thread.sleep(50);
		return closed.get();
	}

	/** The warning screen that the block opens. */
	private RealtimeAlert4FaceBook warning() throws Exception {
		Intent alert = null;
		for (int i = 0; i < 60 && alert == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(RealtimeAlert4FaceBook.class.getName(), alert.getComponent().getClassName());
		return Robolectric.buildActivity(RealtimeAlert4FaceBook.class, alert).setup().get();
	}

	@Test
	public void aDangerousPageInFacebooksBrowserIsClosedAndWarned() throws Exception {
		assertTrue(browse("https://phish.bad-site.net/login"));
		assertEquals("phish.bad-site.net/login", warning().url); // as shown
	}

	@Test
	public void aPageTheUserOpensAnywayIsLetThrough() throws Exception {
		assertTrue(browse("https://phish.bad-site.net/login"));
		warning().findViewById(R.id.tv_allow_url).performClick();
		Thread.sleep(1000); // past the repeat-check window
		assertFalse(browse("https://phish.bad-site.net/login"));
	}
}
