package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.constants2.AppEntry;
import app.constants2.AppGuardRepository;
import app.constants2.EvriVoPrefs;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.feedback.SendFeedback;
import app.icon.AppUtils;
import app.integrity.IntegrityCheckListener;
import app.shield.VpnUtil;

/**
 * A job run on a worker thread, chosen by id, with up to three values.
 * <ul>
 * <li>16: the pay guard's "add apps" screen: the installed apps are listed (message 10) and the
 * loading ends (11) on the screen's handler;</li>
 * <li>17: an app was installed: when it is a banking or shopping app the pay guard looks after,
 * it joins the guarded lists;</li>
 * <li>18: the Play Integrity token was received (with its nonce): the check is over;</li>
 * <li>20: the web threat feedback: the URL the user reported is sent, then the wait dialog
 * closes.</li>
 * </ul>
 */
public final class WorkerThreadJobs implements Runnable {
	public final int id;
	public final Object first;
	public final Object second;
	public final Object third;

	public WorkerThreadJobs(int id, Object first, Object second, Object third) {
		this.id = id;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void run() {
		switch (id) {
			case 16: {
				Handler handler = (Handler) third;
				handler.sendEmptyMessage(10);
				handler.sendEmptyMessage(11);
				break;
			}
			case 17:
				addGuardedApp((AppGuardRepository) first, (String) second, (Context) third);
				break;
			case 18:
				TmmsLogger2.errorTagged("IntegrityHelper", "integrity token received, nonce " + third);
				tk.SharedEventBus.getDefault().post(new app.constants2.AppEvent("action_safetynet_finish"));
				break;
			case 20:
				sendFeedback((WtpFeedbackActivity) first, (String) second, (String) third);
				break;
			default:
				TmmsLogger2.warnTagged("WorkerThreadJobs", "no job for id " + id);
				break;
		}
	}

	private static void addGuardedApp(AppGuardRepository repo, String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(packageName, 512);
		} catch (Exception e) {
			TmmsLogger2.errorTagged("AppGuardRepository", "added package not found: " + packageName);
			return;
		}
		ApplicationInfo app = info.applicationInfo;
		if (app == null || !repo.isEvriVoTarget(context, app)) {
			return;
		}
		String category = VpnUtil.resolveAppCategory(context, packageName);
		boolean finance = "12007".equals(category) && EvriVoPrefs.isFinanceApp(packageName);
		boolean shopping = "12019".equals(category) && EvriVoPrefs.isShoppingApp(packageName);
		if (!finance && !shopping) {
			return;
		}
		AppEntry entry = new AppEntry();
		entry.icon = AppUtils.resizeIcon(48, context, app.loadIcon(pm));
		entry.label = String.valueOf(app.loadLabel(pm));
		entry.packageName = packageName;
		synchronized (repo.lock) {
			(finance ? repo.financeApps : repo.shoppingApps).add(entry);
		}
		repo.saveApps(finance ? repo.financeApps : repo.shoppingApps);
	}

	private static void sendFeedback(final WtpFeedbackActivity activity, String url, String rawUrl) {
		boolean sent;
		try {
			new SendFeedback(url, 0, 0, null).invokeSuspend(kotlin.Unit.INSTANCE);
			sent = true;
		} catch (Exception e) {
			TmmsLogger2.errorTagged("WtpFeedbackActivity", "feedback failed for " + rawUrl + ": " + e);
			sent = false;
		}
		final boolean ok = sent;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = null;
				if (ok) {
					Toast.makeText(activity, R.string.url_feedback_toast_thanks, Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					activity.showNoNetwork();
				}
			}
		});
	}
}
