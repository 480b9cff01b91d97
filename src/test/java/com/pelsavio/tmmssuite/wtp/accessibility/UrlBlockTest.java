package com.pelsavio.tmmssuite.wtp.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.android.base.accessibility.ChildEventListener;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.standin.WebStandIn;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.RealtimeAlert4WhatsApp;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.lock.WebsiteFilterFragment;
import app.parentalcontrol.ParentalControlPrefs;

/** Web threat protection: URLs read by the accessibility handlers are rated by the rating server (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UrlBlockTest {
	/** The accessibility service as the framework hosts it, showing one window of one app. */
	public static class Host extends TmA11yService {
		public AccessibilityNodeInfo root;

		@Override
		public AccessibilityNodeInfo getRootInActiveWindow() {
			return AccessibilityNodeInfo.obtain(root);
		}
	}

	private final WebStandIn rating = new WebStandIn().rate("bad-site.net", 0, 20).rate("good-site.net", 0, 91).rate("scam-site.net", 0, 20);
	private ServerStandIn server;
	private Application app;

	@Before
	public void start() throws Exception {
		server = ServerStandIn.start();
		server.addHost("wrs-rating.example", rating);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		for (int i = 0; i < 200 && config.RatingConfig.instance == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		ParentalControlPrefs.prefs.putBoolean("pcstatus", false);
		server.close();
	}

	/**
	 * Hands the event to the service's handler of the class as the service does once the handler's check passes:
	 * the browsers' and the in-app browsers' handlers check that web threat protection (feature 9) is licensed.
	 */
	static void behindItsLicenceCheck(TmA11yService host, Class<? extends ChildEventListener> handler, AccessibilityEvent event) {
		for (Object each : host.handlers) {
			if (handler.isInstance(each)) {
				((ChildEventListener) each).onAccessibilityEvent(AccessibilityEvent.obtain(event), ((ChildEventListener) each).getBatchId());
			}
		}
	}

	private Intent show(String pkg, String viewClass, String text) throws Exception {
		return show(pkg, viewClass, text, null);
	}

	/** Shows text in a view of the app's window, sends the window's event (to the handler, if given, behind its check) and returns the screen the program opens. */
	private Intent show(String pkg, String viewClass, String text, Class<? extends ChildEventListener> handler) throws Exception {
		return show(pkg, viewClass, text, handler, false);
	}

	/** As above, the view having focus (the user typing in it) when focused. */
	private Intent show(String pkg, String viewClass, String text, Class<? extends ChildEventListener> handler, boolean focused) throws Exception {
		Host host = Robolectric.buildService(Host.class).create().get();
		host.onServiceConnected();
		host.root = AccessibilityNodeInfo.obtain();
		host.root.setPackageName(pkg);
		host.root.setClassName(viewClass);
		host.root.setText(text);
		host.root.setVisibleToUser(true);
		host.root.setFocused(focused);
		ReflectionHelpers.callInstanceMethod(host.root, "setSealed", ClassParameter.from(boolean.class, true)); // as the system hands it
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		event.setPackageName(pkg);
		event.setClassName("android.widget.FrameLayout");
		if (handler == null) {
			host.onAccessibilityEvent(event);
		} else {
			behindItsLicenceCheck(host, handler, event);
		}
		Intent started = null;
		for (int i = 0; i < 60 && started == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			started = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void aDangerousLinkInAMessengerOpensTheWarning() throws Exception {
		Intent alert = show("com.whatsapp", "android.widget.TextView", "see http://phish.bad-site.net/login");
		assertEquals(RealtimeAlert4WhatsApp.class.getName(), alert.getComponent().getClassName());
		assertEquals("http://phish.bad-site.net/login", alert.getStringExtra("ACTION_DATA_URL"));
		Robolectric.buildActivity(RealtimeAlert4WhatsApp.class, alert).setup();
	}

	@Test
	public void aDangerousPageInTheBrowserIsReplacedByTheBlockPage() throws Exception {
		Intent page = show("com.android.chrome", "android.widget.EditText", "https://phish.bad-site.net/login", BrowserAccessibility.class);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("com.android.chrome", page.getStringExtra("com.android.browser.application_id"));
		assertTrue(page.getDataString(), page.getDataString().contains("phish.bad-site.net"));
	}

	@Test
	public void aDangerousPageTheTypedAddressLeadsToIsReplacedByTheBlockPage() throws Exception {
		assertNull(show("com.android.chrome", "android.widget.EditText", "https://shop.good-site.net/", BrowserAccessibility.class, true));
		Intent page = show("com.android.chrome", "android.widget.EditText", "https://login.scam-site.net/", BrowserAccessibility.class);
		assertTrue(page.getDataString(), page.getDataString().contains("login.scam-site.net"));
	}

	@Test
	public void aSafeLinkIsLetThrough() throws Exception {
		assertNull(show("com.whatsapp", "android.widget.TextView", "see http://shop.good-site.net/"));
		assertEquals(1, rating.answered);
	}

	@Test
	public void aBlockedLinkIsInTheHistoryAndTheAllowListLetsItThrough() throws Exception {
		assertEquals(RealtimeAlert4WhatsApp.class.getName(), show("com.whatsapp", "android.widget.TextView", "see http://phish.bad-site.net/a").getComponent().getClassName());
		WtpHistoryActivity history = Robolectric.buildActivity(WtpHistoryActivity.class).setup().get();
		for (int i = 0; i < 40 && history.adapter.getItemCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("http://phish.bad-site.net/a", history.presenter.data.getValue().get(0).url);
		ShadowLooper.idleMainLooper();
		View row = history.recyclerView.getChildAt(0); // drawn, as high as its words: the list has room for more
		assertTrue(row.getHeight() > 0 && 2 * row.getHeight() < history.recyclerView.getHeight());

		WtpBWListActivity allow = Robolectric.buildActivity(WtpBWListActivity.class, new Intent().putExtra("wtp_list_type", 0)).setup().get();
		allow.onDeleteAll(); // the list's "add" row
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.alitem_url)).setText("bad-site.net");
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Thread.sleep(500);
		assertNull(show("com.whatsapp", "android.widget.TextView", "see http://phish.bad-site.net/b"));
	}

	@Test
	public void aSiteOnTheWebsiteFiltersBlockListIsBlocked() throws Exception {
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1); // the user granted the service
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/" + TmA11yService.class.getCanonicalName());
		WebsiteFilterFragment filter = (WebsiteFilterFragment) Robolectric.buildActivity(ParentalControlsActivity.class).setup().get().fragmentCache.get(0);
		// Turned on, the filter runs while the sign-in it asks for is shown (the licence stand-in refuses sign-in, so the page turns it off when shown again).
		filter.enableSwitcher.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		filter.blackListLayout.performClick();
		Intent list;
		do {
			list = shadowOf(app).getNextStartedActivity();
		} while (list.getComponent() == null || !WtpBWListActivity.class.getName().equals(list.getComponent().getClassName()));
		Robolectric.buildActivity(WtpBWListActivity.class, list).setup().get().onDeleteAll(); // the list's "add" row
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.alitem_url)).setText("casino.fun-site.net");
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Thread.sleep(500);
		assertEquals(RealtimeAlert4WhatsApp.class.getName(), show("com.whatsapp", "android.widget.TextView", "see http://casino.fun-site.net/").getComponent().getClassName());
	}
}
