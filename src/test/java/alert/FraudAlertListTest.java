package alert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.wtp.symenix.receiver.FraudSmsAlertTest;
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixAlertActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.symenix.SymeNixObserver;
import events.SmsReportEvent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Fraud-alert message list: a scam SMS report opens the alert screen, whose list shows the message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FraudAlertListTest {
	private final FraudSmsAlertTest sms = new FraudSmsAlertTest();

	@After
	public void stop() {
		sms.stop();
	}

	@Test
	public void aTapOnTheScamNotificationOpensTheAlertList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		sms.receive("Unpaid fine: http://pay-fine.bad-site.net/p").contentIntent.send();
		Intent list = null;
		for (int i = 0; i < 100 && list == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the re-check waits 1 s for the messenger to open
			for (Intent next; list == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				list = SymeNixAlertActivity.class.getName().equals(next.getComponent() == null ? null
						: next.getComponent().getClassName()) ? next : null;
			}
		}
		assertEquals("Unpaid fine: http://pay-fine.bad-site.net/p", list.getStringExtra("fraud_buster_alert_msg"));
	}

	@Test
	public void aReportedScamSmsIsListedOnTheAlert() {
		Application app = RuntimeEnvironment.getApplication();
		new SymeNixObserver(app).onShowAlertEvent(new SmsReportEvent("Your parcel is held: pay at http://pay.example", "+81901234", true));
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(SymeNixAlertActivity.class.getName(), alert.getComponent().getClassName());

		SymeNixAlertActivity activity = Robolectric.buildActivity(SymeNixAlertActivity.class, alert).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler);
		assertEquals(1, list.getAdapter().getItemCount());
		TextView row = list.getChildAt(0).findViewById(R.id.tv_msg_content);
		assertEquals("Your parcel is held: pay at http://pay.example", row.getText().toString());
	}
}
