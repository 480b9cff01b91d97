package com.pelsavio.appreport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import app.cache.ReportDataManager;
import app.report.InAppReportStore;
import report.detail.CardViewHolder;
import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.appreport.receiver.ReportNotificationReceiver;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The security report: its screen draws the week's chart and opens its details, whose licence link opens the purchase page; without a licence neither the screen nor its alarm goes on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurityReportTest {
	@Test
	public void theReportScreenDrawsAWeekThenClosesWithoutALicence() {
		ActivityController<ReportMainActivity> c = Robolectric.buildActivity(ReportMainActivity.class).create().start().visible();
		ShadowLooper.idleMainLooper();
		assertEquals(7, c.get().barChart.getData().getEntryCount());
		// drawn: the chart at the head of the list, the cards below it
		assertTrue(c.get().barChart.isShown() && c.get().barChart.getHeight() > 0);
		assertTrue(c.get().recyclerView.getChildCount() > 1);
		c.resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void theReportAlarmIsCountedButNotAnnouncedWithoutALicence() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, ReportNotificationReceiver.class)
				.setAction("com.pelsavio.appreport.APP_REPORT_NOTIFICATION"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, InAppReportStore.kv.getInt(InAppReportStore.globalCurNotiTimeKey, 0));
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	/** The report service's repeating alarm, with the licence in force: the receiver posts the report notification. */
	@Test
	public void theReportServicesAlarmPostsTheReportNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		licenceInForce(app);
		try {
			Robolectric.buildService(com.pelsavio.appreport.service.ReportNotificationService.class).create();
			shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm().operation.send();
			ShadowLooper.idleMainLooper();
			assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
		} finally {
			noLicence(app);
			InAppReportStore.kv.putInt(InAppReportStore.globalCurNotiTimeKey, 0); // none counted, as the other cases expect
		}
	}

	/** The cards' order: keys of one time and one kind are equal, whichever way they are compared. */
	@Test
	public void cardsOfOneTimeAndKindAreEqualInTheirOrder() {
		assertEquals(0, new app.cache.EntrySortKey(2, 5, 0, true).compareTo(new app.cache.EntrySortKey(2, 5, 1, true)));
		assertEquals(0, new app.cache.EntrySortKey(0, 5, 0, true).compareTo(new app.cache.EntrySortKey(0, 5, 1, false)));
	}

	@Test
	public void aDetectionTheScanRecordedShowsInTheAppScanDetail() throws Exception {
		app.shield.NetworkUtils.getScanHistoryRepository().addHistory(1, 2, 1, 0, System.currentTimeMillis(), // as ScanResultWriter records it
				"com.example.fake", "Fake bank", "/data/app/fake.apk", "", "TROJ_FAKEBANK.A", "", "");
		ReportMainActivity main = Robolectric.buildActivity(ReportMainActivity.class).create().start().visible().get();
		for (int i = 0; i < 100 && ReportDataManager.refreshing; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		main.loadChartData(false); // the real data, as the screen's resume loads it once its licence check passes
		main.loadCardData(false);
		int app = 0;
		while (main.cardModel.cards.get(app).priority != 0) app++; // the app scan card
		ShadowLooper.idleMainLooper();
		TextView risks = main.recyclerView.getLayoutManager().findViewByPosition(app + 1).findViewById(R.id.tv_risk_found); // below the head
		assertEquals("risk found", risks.getText().toString());
		CardViewHolder card = main.cardModel.onCreateViewHolder(main.recyclerView, 0);
		main.cardModel.onBindViewHolder(card, app);
		card.itemView.performClick();
		ReportDetailAppActivity detail = Robolectric.buildActivity(ReportDetailAppActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(detail.barChart.isShown() && detail.barChart.getHeight() > 0);
		assertTrue(detail.recyclerView.getChildCount() > 1); // its rows below the head
		assertEquals(1, detail.viewModel.total);
		assertEquals(1.0f, detail.chartDataSet.getEntryForIndex(6).getYVals()[0], 0f); // today, the last bar of the week
		detail.permAlertBar.performClick(); // the licence-expired banner's licence link
		Intent link = shadowOf(detail).getNextStartedActivity();
		ActivityInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
		assertEquals(ExtendProtection.class.getName(), screen.targetActivity);
		assertFalse(Robolectric.buildActivity(ExtendProtection.class, link).setup().get().isFinishing());
	}

	@Test
	public void theCallNotificationAndFraudDetailsDrawTheirChartsAndNameTheirFeatureWhenItIsOff() {
		Application app = RuntimeEnvironment.getApplication();
		licenceInForce(app);
		try {
			// their cards open them with the week's time frame, the default
			ReportDetailCallActivity call = Robolectric.buildActivity(ReportDetailCallActivity.class).setup().visible().get();
			assertTrue(drawn(call.barChart));
			// call protection lacks its permissions here: the banner names the feature it opens
			assertTrue(call.alertMsg.getText().toString(), call.alertMsg.getText().toString().contains(app.getString(R.string.fraud_buster_title)));
			ReportDetailNotificationActivity notification = Robolectric.buildActivity(ReportDetailNotificationActivity.class).setup().visible().get();
			assertTrue(drawn(notification.barChart));
			assertTrue(notification.alertMsgView.getText().toString(), notification.alertMsgView.getText().toString().contains(app.getString(R.string.report_notification_card_title)));
			assertTrue(drawn(Robolectric.buildActivity(ReportDetailSymeNixActivity.class).setup().visible().get().barChart));
		} finally {
			noLicence(app);
		}
	}

	@Test
	public void aWebDetailRowSaysTheCategoryOfTheBlockedPage() throws Exception {
		rule.BlockRule rating = new rule.BlockRule(); // as the web protection rates a dangerous page
		rating.blockedType = 0;
		rating.category = 95;
		rating.risk = 1;
		app.wtp.UrlBlocker.reportBlockedUrl("http://phish.bad-site.net/a", "com.example.chat", rating);
		for (int i = 0; i < 100 && !ReportDataManager.INSTANCE.getAppRecordMap(3).containsKey("com.example.chat"); i++) {
			Thread.sleep(50);
			Thread load = new Thread(ReportDataManager.INSTANCE::refreshData); // as the report screen loads it, off the main thread
			load.start();
			load.join();
		}
		ReportDetailWtpActivity detail = Robolectric.buildActivity(ReportDetailWtpActivity.class,
				new Intent().putExtra("report_wtp_page_type", 9)).setup().visible().get(); // as the other apps' card opens it
		ShadowLooper.idleMainLooper();
		android.view.View row = detail.recyclerView.getLayoutManager().findViewByPosition(2); // below the head and the app's row
		assertEquals("http://phish.bad-site.net/a", ((TextView) row.findViewById(R.id.tv_url)).getText().toString());
		assertEquals(detail.getString(R.string.block_type_name_95), ((TextView) row.findViewById(R.id.tv_risk_desc)).getText().toString());
	}

	/** The web detail's scan dialog, shown for one card, closed, then shown for another: its OK acts on the second card. */
	@Test
	public void theScanDialogActsOnTheCardItWasLastShownFor() {
		ReportDetailWtpActivity detail = Robolectric.buildActivity(ReportDetailWtpActivity.class,
				new Intent().putExtra("report_wtp_page_type", 9)).setup().get();
		report.detail.ReportWtpDetailAdapter list = detail.listAdapter;
		try {
			report.detail.ReportWtpDetailAdapter.showScanDialog(list, 6, "com.example.one"); // as a card's protect button opens it
			list.progressDialog.dismiss();
			report.detail.ReportWtpDetailAdapter.showScanDialog(list, 6, "com.example.two");
			list.progressDialog.okButton.performClick();
			assertTrue(list.checked.contains("com.example.two"));
			assertFalse(list.checked.contains("com.example.one"));
		} finally {
			app.parentalcontrol.ParentalControlPrefs.setWrsEnabled(false); // the OK turned web protection on
		}
	}

	/** The licence in force, as a registered device's granted entitlement check leaves it. */
	private static void licenceInForce(Application app) {
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setFinishRegister(true);
		billing.AccountStore licence = new billing.AccountStore(app);
		licence.recordResult(new java.util.Date(), 200, 7);
		licence.recordSuccess(new java.util.Date());
		licence.ecRecord.setExpired(false);
	}

	/** No licence again, as the other cases expect. */
	private static void noLicence(Application app) {
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(app).setFinishRegister(false);
		billing.LicenseUtils.clearLicense(app);
	}

	private static boolean drawn(android.view.View chart) {
		ShadowLooper.idleMainLooper();
		return chart.isShown() && chart.getHeight() > 0;
	}
}
