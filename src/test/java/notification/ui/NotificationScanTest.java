package notification.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.NotificationMonitor;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.noti.ui.NotificationAlertActivity;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

/** The notification scan, on its tab of the fraud screen: switching it on without access asks for the access first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationScanTest {
	@Test
	public void switchingTheScanOnWithoutAccessOpensThePermissionScreen() {
		SymeNixActivity activity = Robolectric.buildActivity(SymeNixActivity.class,
				new Intent().putExtra("tab_index", 1)).setup().get();
		View switcher = activity.secondTabFragment.getView().findViewById(R.id.noti_scan_switcher);
		long t = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllowPermissionsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("from_notification_scan", next.getStringExtra("is_source"));
	}

	@Test
	public void clearOnTheAlertRemovesTheNotification() {
		NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
		String key = shadowOf(monitor).addActiveNotification("com.example.chat", 1, new Notification());
		NotificationAlertActivity alert = Robolectric.buildActivity(NotificationAlertActivity.class, new Intent()
				.putExtra("notification_key", key + "|" + System.currentTimeMillis()).putExtra("package_name", "com.example.chat")).setup().get();
		alert.findViewById(R.id.btn_noti_alert_clear).performClick();
		assertEquals(0, monitor.getActiveNotifications().length);
	}
}
