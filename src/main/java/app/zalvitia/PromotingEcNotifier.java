/*
 * Posts a notification promoting EC once the user has registered and the account's EC has expired.
 * showPromotingEcNotification first checks shouldShowPromotingEc. It then picks the body text by
 * whether the grace period has passed and builds an intent to the main entry activity. It posts
 * the same content, under one id, to the system NotificationManager and to NotificationManagerHub.
 */
package app.zalvitia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationBuilder;

import app.notification.NotificationManagerHub;
import notification.model.CardType;

import billing.AccountStore;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.trendvpn.R;

import app.icon.AppUtils;

import app.coroutine.AppScope;

import notification.NotificationHelper;

/**
 * Shows the notification for promoting EC.
 */
public abstract class PromotingEcNotifier {
	public static final String logTag = AppScope.tagFor(PromotingEcNotifier.class);

	/**
	 * Create a notification for promoting EC
	 *
	 * @param context context retrieved from {@link Context Context}
	 */
	public static void showPromotingEcNotification(Context context) {
		if (!shouldShowPromotingEc(context)) {
			return;
		}

		String title = context.getString(R.string.app_name);
		int contentId;
		// The title is always the app name; the body has one text for after the grace period and
		// another for during it.
		if (new AccountStore(context).isPastGracePeriod()) {
			contentId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.nttw_notificatioin_content_text_promoting_ec_after_grace_period;
		} else {
			contentId = com.pelsavio.tmmssuite.oemnttw.jp.R.string.nttw_notificatioin_content_text_promoting_ec_grace_period;
		}
		String content = context.getString(contentId);

		Intent intent = new Intent(context, TmmsSuiteComMainEntry.class);
		// If the main entry is already in the task, the activities above it are cleared instead of
		// another copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Resource entry names rather than display text are handed to NotificationHelper and the
		// hub.
		String strTitleName = context.getResources().getResourceEntryName(R.string.app_name);
		String strContentName = context.getResources().getResourceEntryName(contentId);
		// One fixed value serves as the PendingIntent request code, the notify id and the hub id,
		// so each new post replaces the previous one instead of adding another.
		int build_id = 10000002;
		NotificationHelper.prepareIntent(build_id,
				strTitleName, strContentName, intent);
		// FLAG_UPDATE_CURRENT refreshes extras on an existing PendingIntent with the same request
		// code; FLAG_IMMUTABLE is added only from API 23, where it exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				build_id,
				intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationBuilder mBuilder = new NotificationBuilder(
				context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE"
		);
		mBuilder.ticker(content);
		mBuilder.title(title);
		mBuilder.text(content);
		mBuilder.contentIntent = pendingIntent;
		mBuilder.flag(16, true);
		AppUtils.applyNotificationStyle(3, mBuilder, context);
		NotificationHelper.prepareBuilder(build_id,
				strTitleName, strContentName, mBuilder);
		notificationManager.notify(build_id,
				mBuilder.applyAndBuild());
		NotificationManagerHub.INSTANCE.postNotificationChecked(build_id, -1,
				context.getResources().getResourceEntryName(R.string.app_name),
				context.getResources().getResourceEntryName(contentId), intent, 1, false,
				CardType.RECOMMEND);
	}

	/**
	 * Whether needs to show or not PromotingEc notification
	 *
	 * @return true if needed to be shown
	 */
	public static boolean shouldShowPromotingEc(Context context) {
		// Unregistered users never get this notification, whatever the EC state.
		if (!PreferenceHelper.getInstance(context).isFinishRegister()) {
			Log.d(logTag, "No registration, notification for promoting EC is not required.");
			return false;
		}
		// Only an expired EC returns true.
		if (new AccountStore(context).isEcExpired()) {
			return true;
		} else {
			Log.d(logTag, "Within EC interval, notification for promoting EC is not required.");
			return false;
		}
	}
}
