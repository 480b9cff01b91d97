package com.pelsavio.socialprivacyscanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.socialprivacyscanner.adapter.PrivacyItemAdapter;
import com.pelsavio.socialprivacyscanner.core.controller.JScriptCallback;
import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper;
import com.pelsavio.standin.PrivacyStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import mitarix.FacebookFixAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The social privacy scanner, opened as the things-to-fix action does: its Facebook page, its sign-in and the scan. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScannerTest {
	private PrivacyScannerMainEntry open() {
		Context app = RuntimeEnvironment.getApplication();
		FacebookFixAction.INSTANCE.invoke(app, null);
		PrivacyScannerMainEntry entry = Robolectric.buildActivity(PrivacyScannerMainEntry.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return entry;
	}

	@Test
	public void theFacebookPageOpensWithItsSignInReady() {
		PrivacyScannerMainEntry entry = open();
		assertEquals(0, entry.mPager.getCurrentItem());
		assertTrue(entry.findViewById(R.id.btnSignIn).isEnabled());
	}

	@Test
	public void withoutANetworkTheScannerExplainsAndCloses() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		PrivacyScannerMainEntry entry = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(entry.isFinishing());
	}

	private static <T> T await(Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 100 && found.get() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return found.get();
	}

	/** The page that the WebView gets for the URL it was last given (its client takes it from the site's stand-in). */
	private static String page(WebView view) throws Exception {
		return new String(shadowOf(view).getWebViewClient().shouldInterceptRequest(view, shadowOf(view).getLastLoadedUrl())
				.getData().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The pages' scripts don't run here: the test calls the page's bridge ("external") as the settings page's script does. */
	@Test
	public void signingInScansThePrivacySettingsAndListsWhatToChange() throws Exception {
		ServerStandIn server = ServerStandIn.start(); // the reachability probe's host
		PrivacyStandIn site = new PrivacyStandIn().setSetting("2", "Future posts", "Public").setSetting("3", "Search engines", "No");
		server.addHost("m.facebook.com", site);
		server.addHost("www.facebook.com", site);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		try {
			open().findViewById(R.id.btnSignIn).performClick();
			FacebookWebViewFragment web = await(() -> (FacebookWebViewFragment) FragmentCacheHelper.getFragmentByType(0, 1));
			WebView signIn = web.getBrowser();
			assertEquals("https://m.facebook.com/login.php", shadowOf(signIn).getLastLoadedUrl()); // the site's sign-in page
			assertTrue(page(signIn).contains("<input type=\"password\" name=\"pass\">")); // from the site's stand-in
			shadowOf(signIn).getWebViewClient().onPageFinished(signIn, "https://m.facebook.com/settings/");
			ShadowLooper.idleMainLooper();
			PrivacyResultFragment result = (PrivacyResultFragment) FragmentCacheHelper.getFragmentByType(0, 3);
			WebView scan = ((com.pelsavio.socialprivacyscanner.presenter.PrivacyResultPresenter) ReflectionHelpers.getField(result, "presenter"))
					.getFbPatternController().getMWebView();
			assertEquals("https://www.facebook.com/settings/?tab=privacy", shadowOf(scan).getLastLoadedUrl()); // its privacy settings
			assertTrue(page(scan).contains("Future posts: Public</li>"));
			shadowOf(scan).getWebViewClient().onPageFinished(scan, "https://www.facebook.com/settings/?tab=privacy");
			ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
			assertEquals("javascript:TriggerScan();", shadowOf(scan).getLastLoadedUrl());
			((JScriptCallback) shadowOf(scan).getJavascriptInterface("external")).notifyScanResult("{\"posts\":{\"ID\":\"1\",\"Items\":["
					+ "{\"ID\":\"2\",\"Title\":\"Future posts\",\"Risk\":[1],\"possibleFixValue\":[0,1],\"PossibleValue\":{\"0\":\"Friends\",\"1\":\"Public\"},\"Current\":\"1\"},"
					+ "{\"ID\":\"3\",\"Title\":\"Search engines\",\"Risk\":[1],\"possibleFixValue\":[0,1],\"PossibleValue\":{\"0\":\"No\",\"1\":\"Yes\"},\"Current\":\"0\"}]}}");
			RecyclerView list = result.getView().findViewById(R.id.privacy_result_list);
			assertEquals(1, (int) await(() -> list.getAdapter().getItemCount() > 0 ? list.getAdapter().getItemCount() : null));
			PrivacyItemAdapter.PrivacyViewHolder row = (PrivacyItemAdapter.PrivacyViewHolder) list.getAdapter().createViewHolder(list, 0);
			list.getAdapter().bindViewHolder(row, 0);
			assertEquals("Future posts: Public", row.getMPrivacyTitle().getText() + ": " + row.getMPrivacySelection().getText());
		} finally {
			ServiceConfig.standInBase = null;
			server.close();
		}
	}
}
