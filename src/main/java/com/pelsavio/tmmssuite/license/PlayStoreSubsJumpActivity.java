/*
 * A window-less activity, started from payment-status notifications, that opens the Play Store
 * subscriptions page. onCreate records and dismisses the tapping notification, then hands the
 * intent to handleLaunchIntent, as onNewIntent also does. Only the three known k_from values clear
 * their pending-popup preference, log the click and open the page. openSubscriptionPage then
 * schedules a license fetch and closes this activity.
 */
package com.pelsavio.tmmssuite.license;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.notification.NotificationManagerHub;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.constants.PaymentStatusHelper;

import hashing.HashUtils;

import billing.PaymentStatusNotifier;

import app.core2.AppGlobals;

public final class PlayStoreSubsJumpActivity extends AppCompatActivity {

	public final void openSubscriptionPage(Context c) {
		String sku = NetworkJobManager.getInstance(AppGlobals.appContext).getSku();
		String url = "https://play.google.com/store/account/subscriptions";
		// The sku filter is added only for a non-empty SKU; for example, a SKU of "x" gives
		// subscriptions?sku=x&package= followed by the app package name.
		if (sku != null && !sku.isEmpty()) {
			Context context = AppGlobals.appContext;
			String packageName = (context != null) ? context.getPackageName(): null;
			url = HashUtils.joinParts(url + "?sku=", sku,  "&package=", packageName);
		}
		Uri uri = Uri.parse(url);
		c.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		// Scheduled after the page opens, so the license state is fetched again later.
		PaymentStatusHelper.scheduleFetchLicenseWork();
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// An empty layout with blank titles, so nothing visible shows before the browser or store
		// opens.
		setContentView(R.layout.empty_view);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
		}
		androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle("");
		}

		// Track and dismiss the notification that launched this activity
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// -1 means no id was passed, and the cancel step below is then skipped.
				int id = bundle.getInt("key_notification_id", -1);
				boolean isClicked = bundle.getBoolean("key_notification_clicked", false);
				String title = bundle.getString("key_notification_title", "");
				String content = bundle.getString("key_notification_content", "");
				String notificationClickSource = bundle.getString("key_notification_click_source", "");
				if (isClicked && !RuntimeHelpers.b("source_center", notificationClickSource)) {
					FireBaseTracker.getInstance(AppGlobals.appContext).trackNotiClick(id, title, content);
				}
				// Only clicked notifications with a real id are removed from the tray.
				if (isClicked && id != -1) {
					NotificationManagerHub.INSTANCE.cancelNotification(id);
				}
			}
		}
		handleLaunchIntent(getIntent());
	}

	public final void handleLaunchIntent(Intent intent) {
		if (intent != null) {
			String source = intent.getStringExtra("k_from");
			if (source != null) {
				switch (source) {
					case "v_account_paused": {
						FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusNotificationClick("paused");
						PaymentStatusNotifier.prefs.putBoolean("isAccountPausedPopPending", false);
						break;
					}
					case "v_account_hold": {
						FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusNotificationClick("account_hold");
						PaymentStatusNotifier.prefs.putBoolean("isAccountHoldPopPending", false);
						break;
					}
					case "v_grace_period": {
						FireBaseTracker.getInstance(AppGlobals.appContext).trackPaymentStatusNotificationClick("grace_period");
						PaymentStatusNotifier.prefs.putBoolean("isGracePeriodPopPending", false);
						break;
					}
					default:
						// A missing or unrecognised k_from returns here, so the page is not opened
						// and finish() is not called.
						return;
				}
				openSubscriptionPage(this);
			}
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleLaunchIntent(intent);
	}
}
