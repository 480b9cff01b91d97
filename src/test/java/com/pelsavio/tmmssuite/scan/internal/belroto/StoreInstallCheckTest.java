package com.pelsavio.tmmssuite.scan.internal.belroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.IAccessibilityServiceConnection;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityInteractionClient;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.IAccessibilityInteractionConnectionCallback;

import android.widget.TextView;

import app.holder.PopUpWindowEvent;
import app.scan.engine.ScanStandInSetup;
import app.zenderen.PreInstallPopup;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Safe-install check of a store app: the store's app page, read through the accessibility service, up to the licence
 * check, which refuses it; past the check, the pop-up rates the app through the reputation server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreInstallCheckTest {
	private static final String STORE = "com.android.vending";

	/** The accessibility service as the framework hosts it, showing the store's window. */
	public static class Host extends TmA11yService {
		AccessibilityNodeInfo root;

		@Override
		public AccessibilityNodeInfo getRootInActiveWindow() {
			return AccessibilityNodeInfo.obtain(root);
		}
	}

	/** The framework's connection to the store's window: looks the page's nodes up by view id. */
	static class StoreWindow extends IAccessibilityServiceConnection.Default {
		final AccessibilityNodeInfo root = node(null, null);

		AccessibilityNodeInfo node(String id, String text) {
			AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
			node.setPackageName(STORE);
			node.setClassName("android.widget.TextView");
			node.setViewIdResourceName(id == null ? null : STORE + ":id/" + id);
			node.setText(text);
			if (root != null) shadowOf(root).addChild(node);
			return node;
		}

		/** Connects the window to the framework under the given id and returns the service that reads it. */
		Host connect(int connection) {
			root.setConnectionId(connection);
			root.setSourceNodeId(AccessibilityNodeInfo.makeNodeId(1, -1), 3);
			root.setSealed(true);
			AccessibilityInteractionClient.addConnection(connection, this, false);
			Host host = Robolectric.buildService(Host.class).create().get();
			host.onServiceConnected();
			host.root = root;
			return host;
		}

		@Override
		public String[] findAccessibilityNodeInfosByViewId(int window, long node, String viewId, int interaction,
				IAccessibilityInteractionConnectionCallback callback, long thread) throws android.os.RemoteException {
			List<AccessibilityNodeInfo> found = new ArrayList<>();
			for (int i = 0; i < root.getChildCount(); i++) {
				if (viewId.equals(root.getChild(i).getViewIdResourceName())) found.add(root.getChild(i));
			}
			callback.setFindAccessibilityNodeInfosResult(found, interaction);
			return new String[] {STORE};
		}
	}

	public volatile PopUpWindowEvent shown;

	@Subscribe
	public void onPopUp(PopUpWindowEvent event) {
		if (event.showPopup) shown = event;
	}

	@Test
	public void theStoresAppPageIsReadAndTheLicenceCheckRefusesThePopUp() throws Exception {
		Robolectric.buildService(MainService.class).create().startCommand(0, 1); // registers the pop-up's handler
		ShadowSettings.setCanDrawOverlays(true);
		for (int i = 0; i < 100 && !LicenseUtils.isLicenseExpired(RuntimeEnvironment.getApplication()); i++) Thread.sleep(50); // no licence: each read of the record applies its rule (TaskRunner 8)
		StoreWindow window = new StoreWindow();
		window.node("title_title", "Example Game");
		window.node("title_creator", "Example Studio");
		window.node(null, "Install");
		Host host = window.connect(71);
		for (int i = 0; i < 200 && !EventBus.getDefault().hasSubscriberForEvent(PopUpWindowEvent.class); i++) Thread.sleep(50);
		EventBus.getDefault().register(this);
		View popUpBefore = PreInstallPopup.popupView; // process-wide: an earlier test's may still be there
		try {
			AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			event.setPackageName(STORE);
			host.onAccessibilityEvent(event);
			for (int i = 0; i < 100 && shown == null; i++) Thread.sleep(50);
			ShadowLooper.idleMainLooper(); // the pop-up's handler takes the event on the main thread
		} finally {
			EventBus.getDefault().unregister(this);
			AccessibilityInteractionClient.removeConnection(71);
		}
		assertEquals("Example Game", shown.packageNameOfEvent);
		assertEquals("Example Studio", shown.class2NameOfEvent);
		assertTrue(LicenseUtils.isBlocked(RuntimeEnvironment.getApplication()));
		assertSame(popUpBefore, PreInstallPopup.popupView); // refused: no new pop-up, so no scan or reputation query of the app
	}

	@Test
	public void anotherAppOfTheSameDeveloperGetsThePopUpInItsName() throws Exception {
		StoreWindow window = new StoreWindow();
		AccessibilityNodeInfo title = window.node("title_title", "Example Game");
		window.node("title_creator", "Example Studio");
		window.node(null, "Install");
		Host host = window.connect(72);
		EventBus.getDefault().register(this);
		try {
			AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			event.setPackageName(STORE);
			host.onAccessibilityEvent(event);
			for (int i = 0; i < 100 && shown == null; i++) Thread.sleep(50);
			title.setText("Example Puzzle"); // the user opens the developer's other app
			host.onAccessibilityEvent(AccessibilityEvent.obtain(event));
			for (int i = 0; i < 100 && !"Example Puzzle".equals(shown.packageNameOfEvent); i++) Thread.sleep(50);
		} finally {
			EventBus.getDefault().unregister(this);
			AccessibilityInteractionClient.removeConnection(72);
		}
		assertEquals("Example Puzzle", shown.packageNameOfEvent);
	}

	@Test
	public void pastTheLicenceCheckThePopUpRatesTheStoreAppThroughTheServer() throws Exception {
		ScanStandInSetup servers = new ScanStandInSetup();
		servers.patterns.rate("Bad Game", "Bad Studio", "AndroidOS_Agent.HRX");
		try {
			assertEquals("Bad Game is not safe", rate("Bad Game", "Bad Studio"));
			assertEquals("", rate("Good Game", "Good Studio")); // no rating: the pop-up closes
			assertNull(PreInstallPopup.popupView);
			assertEquals(2, servers.patterns.reputationQueries);
		} finally {
			PreInstallPopup.dismiss();
			servers.close();
		}
	}

	/** Shows the pop-up for a store app, as the licence check does when passed, and reads its verdict. */
	private static String rate(String appName, String developer) throws InterruptedException {
		PreInstallPopup.INSTANCE.show(appName, developer);
		View popUp = PreInstallPopup.popupView;
		TextView verdict = popUp.findViewById(R.id.tv_app_name);
		ScanStandInSetup.waitFor(() -> verdict.getText().length() > 0 || PreInstallPopup.popupView != popUp
				|| popUp.findViewById(R.id.rl_scan_interrupt).getVisibility() == View.VISIBLE);
		return verdict.getText().toString();
	}
}
