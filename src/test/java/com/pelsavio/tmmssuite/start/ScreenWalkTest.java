package com.pelsavio.tmmssuite.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry;
import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.EsatLoginActivity;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.EsatMainActivity;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.EsatNormalInstallActivity;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch as a finger gives it: the EULA, the carrier
 * sign-in, the main screen and its entries. Each screen's controls have a size, lie on the screen (or in a list or
 * scroll view that brings them there) and take a touch at their centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final ScreenStack screens = new ScreenStack();
	private ServerStandIn server;

	@Before
	public void launch() throws Exception {
		server = ServerStandIn.start();
		server.addContract("CAF0123456789", "ab12CD34", "Customer", "customer@example.org").addSerial("S-1");
		ServiceConfig.pointAtStandIn(server.baseUrl());
		screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		server.close();
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
	}

	@Test
	public void aUserReachesTheMainScreenAndItsEntriesByTouch() throws Exception {
		touch(showing(WelcomeActivity.class), com.pelsavio.tmmssuite.oemnttw.jp.R.id.btn_welcome_accept);
		EsatLoginActivity login = showing(EsatLoginActivity.class);
		type(login, R.ResourceIds.edit_caf, "0123456789");
		type(login, R.ResourceIds.edit_access_key, "ab12CD34");
		touch(login, R.ResourceIds.btn_esat_login);
		ListView serials = showing(EsatMainActivity.class).findViewById(R.ResourceIds.list_serial_info);
		touch(serials.getChildAt(0));
		EsatNormalInstallActivity install = showing(EsatNormalInstallActivity.class);
		type(install, R.ResourceIds.edit_nn_normal_install, "phone");
		type(install, R.ResourceIds.edit_ma_normal_install, "me@example.org");
		touch(install, R.ResourceIds.btn_install_normal_install);

		TmmsSuiteComMainEntry main = showing(TmmsSuiteComMainEntry.class);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the delayed start
		touch(main, com.pelsavio.tmmssuite.oemnttw.jp.R.id.main_nss_entry);
		back(showing(NotificationCenterActivity.class));
		touch(showing(TmmsSuiteComMainEntry.class), com.pelsavio.tmmssuite.oemnttw.jp.R.id.main_hub_entry);
		showing(HubMainEntry.class);
	}

	/** Runs the screens until the top one is a screen of the class; checks its controls. */
	private <T extends Activity> T showing(Class<T> screen) throws Exception {
		assertTrue(screens.started.toString(), screens.reaches(screen));
		View root = screens.top().getWindow().getDecorView();
		controls(root, root);
		return screen.cast(screens.top());
	}

	private void back(Activity screen) {
		screen.onBackPressed();
		ShadowLooper.idleMainLooper();
	}

	private void type(Activity screen, int field, String text) {
		EditText edit = screen.findViewById(field);
		touch(edit);
		edit.setText(text);
	}

	private void touch(Activity screen, int control) {
		touch(screen.findViewById(control));
	}

	/** Brings the control on the screen as a scroll would, checks it and touches its centre through the window. */
	private static void touch(View control) {
		control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
		ShadowLooper.idleMainLooper();
		View root = control.getRootView();
		int[] at = centre(control);
		assertTrue(name(control) + " is off the screen", at[1] >= 0 && at[1] < root.getHeight());
		check(root, control);
		long time = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		ShadowLooper.idleMainLooper();
	}

	/** Each shown control of the screen: not 0 px, within the screen's width and, unless it scrolls there, its height, and not covered. */
	private static void controls(View root, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.isClickable() && view.getId() != View.NO_ID && !(view.getParent() instanceof AbsListView)) {
			int[] at = centre(view);
			if (at[1] < root.getHeight() || !scrolls(view)) {
				check(root, view);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controls(root, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void check(View root, View control) {
		assertTrue(name(control) + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
		int[] at = centre(control);
		assertTrue(name(control) + " is off the screen", at[0] >= 0 && at[0] < root.getWidth() && at[1] >= 0 && at[1] < root.getHeight());
		View hit = hit(root, at[0], at[1]);
		assertTrue(name(control) + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit)), hit == control || isWithin(hit, control)
				|| !control.isClickable() && isWithin(control, hit)); // a row takes its touch through its list
	}

	private static boolean scrolls(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof RecyclerView || parent instanceof AbsListView) {
				return true;
			}
		}
		return false;
	}

	private static boolean isWithin(View view, View ancestor) {
		for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent == ancestor) {
				return true;
			}
		}
		return false;
	}

	/** The view that takes a touch at the point of the window: the topmost clickable one under it, as the views hand the touch on. */
	private static View hit(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
			View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
			if (hit != null) {
				return hit;
			}
		}
		return view.isClickable() ? view : null;
	}

	private static int[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
	}

	private static String name(View view) {
		return view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId()));
	}
}
