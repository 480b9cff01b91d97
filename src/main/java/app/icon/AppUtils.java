package app.icon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.DocumentsContract;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.scan.entry.ScanRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The program's shared static helpers: sizes and screens, windows of its screens, toasts and
 * popups, notification builders, receivers, installed packages and processes, network and
 * device facts, dates, files and signatures.
 */
public final class AppUtils {

	private static final String TAG = "AppUtils";
	/** Preferences that the helpers below keep their own small state in. */
	private static final String PREFS = "app_utils";

	/** Build level of the device, read once. */
	public static final int apiLevel = Build.VERSION.SDK_INT;
	/** The same build level under the names that callers read before a version check. */
	public static int appVersionCode = Build.VERSION.SDK_INT;
	public static int appCode = Build.VERSION.SDK_INT;
	public static int flags = Build.VERSION.SDK_INT;
	public static int flag = Build.VERSION.SDK_INT;
	public static int mode = Build.VERSION.SDK_INT;
	public static int state = Build.VERSION.SDK_INT;
	public static int viewType = Build.VERSION.SDK_INT;
	public static int initFlag = Build.VERSION.SDK_INT;
	public static int notificationFlag = Build.VERSION.SDK_INT;
	/** Flags for registerReceiver: not exported from Android 13 (RECEIVER_NOT_EXPORTED). */
	public static final int receiverFlags = Build.VERSION.SDK_INT >= 33 ? 4 : 0;
	public static final int registrationFlags = receiverFlags;
	/** Request code of the image picker. */
	public static final int pickImageRequest = 1024;
	/** Size in dp of an app icon in the lists. */
	public static final int DEFAULT_ICON = 48;
	public static final int RECEIVER_FLAG = receiverFlags;
	/** Size in dp of the icons in the program's notifications and toasts. */
	public static final int iconSize = 24;
	/** Status bar colour resource of the default style: none, the theme's own. */
	public static final int DEFAULT_STYLE = 0;
	/** Vertical offset in pixels of the program's toasts above the bottom edge. */
	public static int toastOffset = 64;

	private AppUtils() {
	}

	// ---- sizes and screens ----

	private static DisplayMetrics metrics(Context context) {
		if (context == null) {
			return Resources.getSystem().getDisplayMetrics();
		}
		return context.getResources().getDisplayMetrics();
	}

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * metrics(context).density);
	}

	public static int dpToPx(Context context, int dp) {
		return dpToPx(context, (float) dp);
	}

	public static int dpToPx(float dp) {
		return dpToPx(null, dp);
	}

	public static int dpToPx(int dp) {
		return dpToPx(null, (float) dp);
	}

	public static int dp(float dp) {
		return dpToPx(null, dp);
	}

	public static int dpToPixels(float dp) {
		return dpToPx(null, dp);
	}

	public static int dpToPxNoContext(float dp) {
		return dpToPx(null, dp);
	}

	public static int dpToPxBySystem(float dp) {
		return dpToPx(null, dp);
	}

	public static float dpToPxFloat(Context context, float dp) {
		return dp * metrics(context).density;
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int screenWidth(View view) {
		return getScreenWidth(view == null ? null : view.getContext());
	}

	public static int screenWidth(Context context) {
		return getScreenWidth(context);
	}

	/** The screen's (height, width) in pixels, as seen from the view's context. */
	public static Pair<Integer, Integer> getScreenSize(View view) {
		DisplayMetrics dm = metrics(view == null ? null : view.getContext());
		return new Pair<>(dm.heightPixels, dm.widthPixels);
	}

	public static boolean isTablet() {
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static int getOrientation(Activity activity) {
		if (isTablet()) {
			return -1; // SCREEN_ORIENTATION_UNSPECIFIED
		}
		return 1; // SCREEN_ORIENTATION_PORTRAIT
	}

	// ---- windows of the program's screens ----

	/** Phones keep the program's screens upright; tablets follow the device. */
	public static void setupWindow(Activity activity) {
		if (activity == null) {
			return;
		}
		try {
			activity.setRequestedOrientation(getOrientation(activity));
		} catch (Exception e) {
			// Translucent screens on Android 8.0 refuse a fixed orientation.
			Log.w(TAG, "orientation: " + e);
		}
	}

	public static void setupActivity(Activity activity) {
		setupWindow(activity);
	}

	public static void initActivity(Activity activity) {
		setupWindow(activity);
	}

	public static void prepareWindow(Activity activity) {
		setupWindow(activity);
	}

	public static void prepareActivity(Activity activity) {
		setupWindow(activity);
	}

	public static void applyWindowStyle(Activity activity) {
		setupWindow(activity);
	}

	public static void applyTheme(Activity activity) {
		setupWindow(activity);
	}

	public static void configureWindow(Activity activity) {
		setupWindow(activity);
	}

	public static void initWindow(Activity activity) {
		setupWindow(activity);
	}

	public static void initScreen(Activity activity) {
		setupWindow(activity);
	}

	public static void setupActivityWindow(Activity activity) {
		setupWindow(activity);
	}

	public static void applyActivityStyle(Activity activity) {
		setupWindow(activity);
	}

	/** A popup screen: upright on phones, and as wide as the screen allows. */
	public static void setupPopupWindow(Activity activity) {
		setupWindow(activity);
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** Shows the screen over the lock screen and turns the display on. */
	public static void showOnLockScreen(Activity activity) {
		setupWindow(activity);
		if (Build.VERSION.SDK_INT >= 27) {
			activity.setShowWhenLocked(true);
			activity.setTurnScreenOn(true);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** Notification-settings style screens: system bar colours and icon shade. */
	public static void setupSystemBars(Activity activity, boolean translucent, int colorRes, boolean lightBars) {
		if (activity == null || activity.getWindow() == null) {
			return;
		}
		Window window = activity.getWindow();
		if (translucent) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (colorRes != 0) {
				window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
			}
		}
		View decor = window.getDecorView();
		int vis = decor.getSystemUiVisibility();
		if (lightBars) {
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(vis);
	}

	public static void applyWindowStyle(Activity activity, boolean translucent, int colorRes, boolean lightBars) {
		setupWindow(activity);
		setupSystemBars(activity, translucent, colorRes, lightBars);
	}

	public static void setupToolbar(Activity activity, boolean translucent, int colorRes, boolean lightBars) {
		setupSystemBars(activity, translucent, colorRes, lightBars);
	}

	/** A screen shown as a dialog: upright on phones, nine tenths of the screen wide. */
	public static void setupDialogWindow(Activity activity) {
		setupWindow(activity);
		if (activity != null && activity.getWindow() != null) {
			int width = (int) (getScreenWidth(activity) * (isTablet() ? 0.6f : 0.9f));
			activity.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/** The action bar's home button goes back. */
	public static void initActionBar(Activity activity) {
		if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
			androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
			if (bar != null) {
				bar.setDisplayHomeAsUpEnabled(true);
			}
		} else if (activity != null && activity.getActionBar() != null) {
			activity.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	public static void dismissMenu(Activity activity) {
		if (activity != null) {
			activity.closeOptionsMenu();
		}
	}

	public static void setStatusBarStyle(Activity activity, boolean translucent, int colorRes, boolean lightBars) {
		setupSystemBars(activity, translucent, colorRes, lightBars);
	}

	/** Pads the view by the status bar's height, so content under a drawn-behind bar stays clear. */
	public static void applyInset(int extra, View view) {
		if (view == null) {
			return;
		}
		Resources res = view.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		int height = (id > 0 ? res.getDimensionPixelSize(id) : 0) + extra;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.height = height;
			view.setLayoutParams(lp);
		} else {
			view.setMinimumHeight(height);
		}
	}

	public static void goBack(Activity activity) {
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	public static void closeActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/** The action bar's home button: back to the parent screen, or out of this one. */
	public static void navigateUp(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent up = activity.getParentActivityIntent();
		if (up != null && activity.shouldUpRecreateTask(up)) {
			activity.navigateUpTo(up);
		} else {
			activity.finish();
		}
	}

	/** The support screen's advanced menu: the log history screen closes into it. */
	public static void onAdvanceMenuSelected(Activity activity) {
		navigateUp(activity);
	}

	/** Closes the optimizer's shortcut tip and remembers that it was seen. */
	public static void dismissTip(Activity activity) {
		prefs(activity).edit().putBoolean("shortcut_tip_dismissed", true).apply();
		closeActivity(activity);
	}

	// ---- views ----

	public static void setViewVisibility(int visibility, View view) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setVisibility(int visibility, View view) {
		setViewVisibility(visibility, view);
	}

	public static void setViewVisible(Activity activity, int id, boolean visible) {
		if (activity == null) {
			return;
		}
		setViewVisibility(visible ? View.VISIBLE : View.GONE, activity.findViewById(id));
	}

	public static void setVisible(Activity activity, int id, boolean visible) {
		setViewVisible(activity, id, visible);
	}

	/** Text with an HTML link that opens in the browser when tapped. */
	public static void setLinkText(TextView view, String html) {
		if (view == null) {
			return;
		}
		view.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void setHintText(TextView view, String html) {
		if (view != null) {
			view.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
		}
	}

	public static void applyText(TextView view, CharSequence text) {
		if (view != null && text != null) {
			view.setText(text);
		}
	}

	/** The scan screen's progress line, and its issue counter shown while checking. */
	public static void setScanningText(Activity activity, String text, View issues) {
		TextView status = findText(activity, "scanning_text");
		if (status != null) {
			status.setText(text);
		}
		if (issues != null) {
			issues.setVisibility(View.VISIBLE);
		}
	}

	public static void showCheckResult(Activity activity, String text, View issues) {
		setScanningText(activity, text, issues);
	}

	private static TextView findText(Activity activity, String name) {
		if (activity == null) {
			return null;
		}
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View v = id == 0 ? null : activity.findViewById(id);
		return v instanceof TextView ? (TextView) v : null;
	}

	/** Lets a list inside a scroll view show all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(lp);
		listView.requestLayout();
	}

	// ---- strings ----

	/** The singular text for one, the plural text (formatted with the count) otherwise. */
	public static String pluralString(Context context, int singularRes, int pluralRes, int count) {
		if (count == 1) {
			return context.getString(singularRes, count);
		}
		return context.getString(pluralRes, count);
	}

	public static String getQuantityText(Context context, int singularRes, int pluralRes, int count) {
		return pluralString(context, singularRes, pluralRes, count);
	}

	public static String getQuantityString(Context context, int singularRes, int pluralRes, int count) {
		return pluralString(context, singularRes, pluralRes, count);
	}

	public static String formatAttentionText(Context context, int singularRes, int pluralRes, int count) {
		return pluralString(context, singularRes, pluralRes, count);
	}

	public static String formatMessage(Context context, int resId, String arg) {
		return context.getString(resId, arg);
	}

	/** The name of a web-threat category: the string block_type_name_N, or _0 for unknown ones. */
	public static String getCategoryName(int category, Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("block_type_name_" + category, "string", context.getPackageName());
		if (id == 0) {
			id = res.getIdentifier("block_type_name_0", "string", context.getPackageName());
		}
		return id == 0 ? String.valueOf(category) : res.getString(id);
	}

	public static String getBlockTypeName(int category, Context context) {
		return getCategoryName(category, context);
	}

	public static boolean hasText(String text) {
		return text != null && text.trim().length() > 0;
	}

	/** Printable ASCII only, as in a package name or an address. */
	public static boolean isPlainText(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c > 0x7e) {
				return false;
			}
		}
		return true;
	}

	public static boolean matchesPattern(String text, String regex) {
		return text != null && regex != null && Pattern.compile(regex).matcher(text).matches();
	}

	/**
	 * The type of a history record's threat: the scan names it "name,TYPE[,ransom type]" (TYPE
	 * Threat, PUA or Fake), so "AndroidOS_Fake.HRX,Threat" gives Threat; a name without a type is a
	 * Threat; a record without a name is a privacy risk, typed by its privacy risk level as the scan
	 * result list types it.
	 */
	public static String getVirusType(ScanRecord record) {
		if (record == null) {
			return "";
		}
		if (TextUtils.isEmpty(record.virusName)) {
			return record.riskLevel == 3 ? "HIGH_PRIVACY" : "Privacy";
		}
		String[] parts = record.virusName.split(",", -1);
		return parts.length > 1 ? parts[1].trim() : "Threat";
	}

	/** An account shown on a lost device: the first two letters of its name, then stars. */
	public static String maskAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			return "";
		}
		int at = account.indexOf('@');
		String name = at >= 0 ? account.substring(0, at) : account;
		String domain = at >= 0 ? account.substring(at) : "";
		int keep = Math.min(2, name.length());
		StringBuilder sb = new StringBuilder(name.substring(0, keep));
		for (int i = keep; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.append(domain).toString();
	}

	public static String formatAccount(String account) {
		return maskAccount(account);
	}

	/** A stable 64-bit id for a package name; 0 for none. */
	public static long toPackageId(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return 0L;
		}
		long h = 0xcbf29ce484222325L;
		for (byte b : packageName.getBytes(StandardCharsets.UTF_8)) {
			h ^= (b & 0xff);
			h *= 0x100000001b3L;
		}
		return h;
	}

	// ---- toasts and popups ----

	private static void showIconToastView(Context context, int iconRes, int layoutRes, CharSequence message, int duration) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		try {
			Toast toast;
			if (layoutRes > 0) {
				View view = LayoutInflater.from(context).inflate(layoutRes, null);
				ImageView icon = findTyped(view, context, "icon", ImageView.class);
				if (icon != null && iconRes != 0) {
					icon.setImageResource(iconRes);
				}
				TextView text = findTyped(view, context, "message", TextView.class);
				if (text == null) {
					text = findTyped(view, context, "text", TextView.class);
				}
				if (text != null) {
					text.setText(message);
				}
				toast = new Toast(context.getApplicationContext());
				toast.setView(view);
				toast.setDuration(duration);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
			} else {
				toast = Toast.makeText(context.getApplicationContext(), message, duration);
			}
			toast.show();
		} catch (Exception e) {
			Log.w(TAG, "toast: " + e);
		}
	}

	private static <T extends View> T findTyped(View root, Context context, String name, Class<T> type) {
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(name, "id", "android");
		}
		View v = id == 0 ? null : root.findViewById(id);
		return type.isInstance(v) ? type.cast(v) : null;
	}

	public static void showToast(Context context, int iconRes, int messageRes, int duration) {
		showToast(context, iconRes, context.getString(messageRes), duration);
	}

	public static void showToast(Context context, int iconRes, String message, int duration) {
		int layout = context.getResources().getIdentifier("icon_toast", "layout", context.getPackageName());
		showIconToastView(context, iconRes, layout, message, duration);
	}

	public static void showCustomToast(Context context, int iconRes, int duration, String message) {
		showToast(context, iconRes, message, duration);
	}

	public static void showIconToast(Context context, int iconRes, int layoutRes, String message) {
		showIconToastView(context, iconRes, layoutRes, message, Toast.LENGTH_LONG);
	}

	/** A long toast in the given layout, or the program's icon toast when the layout is -1. */
	public static void showPopup(Context context, int iconRes, int layoutRes, String message) {
		if (layoutRes == -1) {
			showToast(context, iconRes, message, Toast.LENGTH_LONG);
		} else {
			showIconToastView(context, iconRes, layoutRes, message, Toast.LENGTH_LONG);
		}
	}

	/** The hint shown after an app is installed from an unchecked source. */
	public static void showInstallHint(Context context) {
		int id = context.getResources().getIdentifier("pre_install_hint", "string", context.getPackageName());
		if (id != 0) {
			showToast(context, 0, context.getString(id), Toast.LENGTH_LONG);
		}
	}

	public static boolean canShowPopup(Context context) {
		return context != null && (Build.VERSION.SDK_INT < 23 || android.provider.Settings.canDrawOverlays(context));
	}

	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		try {
			dialog.show();
		} catch (Exception e) {
			Log.w(TAG, "progress: " + e);
		}
		return dialog;
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// The screen under it is already gone.
			Log.w(TAG, "dismiss: " + e);
		}
	}

	public static void dismissQuietly(Dialog dialog) {
		dismissDialog(dialog);
	}

	public static void closeQuietly(Dialog dialog) {
		dismissDialog(dialog);
	}

	public static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing more to do
			}
		}
	}

	/** The main screen's entry prompt: asks once a day for the notification permission it lacks. */
	public static void showEntryPrompt(Activity activity) {
		if (activity == null || isNotificationEnabled(activity)) {
			return;
		}
		SharedPreferences p = prefs(activity);
		long last = p.getLong("entry_prompt_time", 0L);
		long now = System.currentTimeMillis();
		if (now - last < 86400000L) {
			return;
		}
		p.edit().putLong("entry_prompt_time", now).apply();
		if (Build.VERSION.SDK_INT >= 33) {
			activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
		} else {
			Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				Log.w(TAG, "notification settings: " + e);
			}
		}
	}

	// ---- notifications ----

	/** Small icon and colour of the program's notifications: 3 = alert, 2 = warning, else normal. */
	public static void applyNotificationStyle(int type, NotificationCompat.Builder builder, Context context) {
		if (builder == null || context == null) {
			return;
		}
		String name = type == 3 || type == 2 ? "stat_notify_tmms_alert" : "notification_icon";
		int icon = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (icon == 0) {
			icon = context.getApplicationInfo().icon;
		}
		if (icon != 0) {
			builder.setSmallIcon(icon);
		}
		builder.setCategory(type == 3 ? NotificationCompat.CATEGORY_ALARM : NotificationCompat.CATEGORY_STATUS);
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
	}

	public static void applyChannel(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void applyPriority(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void applyStyle(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void applyIcon(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void configureNotification(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void setChannelImportance(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void updateNotificationIcon(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	public static void setPriority(int type, NotificationCompat.Builder builder, Context context) {
		applyNotificationStyle(type, builder, context);
	}

	/** The given NotificationCompat.DEFAULT_* flags, then the program's icon. */
	public static void setBuilderDefaults(int defaults, NotificationCompat.Builder builder, Context context) {
		if (builder == null) {
			return;
		}
		builder.setDefaults(defaults);
		applyNotificationStyle(1, builder, context);
	}

	/** Title (the app's name when none), text, tap action, and the full text when expanded. */
	public static void setContent(NotificationCompat.Builder builder, String title, String text, PendingIntent intent) {
		if (builder == null) {
			return;
		}
		if (title != null) {
			builder.setContentTitle(title);
		}
		builder.setContentText(text);
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setShowWhen(true);
	}

	public static void applyContent(NotificationCompat.Builder builder, String title, String text, PendingIntent intent) {
		setContent(builder, title, text, intent);
	}

	public static void setNotificationContent(NotificationCompat.Builder builder, String title, String text, PendingIntent intent) {
		setContent(builder, title, text, intent);
	}

	public static void setContentIntent(NotificationCompat.Builder builder, String title, String text, PendingIntent intent) {
		setContent(builder, title, text, intent);
	}

	public static void setTitleAndIntent(NotificationCompat.Builder builder, String title, String text, PendingIntent intent) {
		setContent(builder, title, text, intent);
	}

	public static boolean isNotificationEnabled(Context context) {
		if (context == null) {
			return false;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm == null || nm.areNotificationsEnabled();
	}

	/** The notification channels the program posts to, created once. */
	public static void setupNotifications(Context context) {
		if (context == null || Build.VERSION.SDK_INT < 26) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		nm.createNotificationChannel(new android.app.NotificationChannel(
				"TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE", name, NotificationManager.IMPORTANCE_DEFAULT));
		android.app.NotificationChannel quiet = new android.app.NotificationChannel(
				"TMMS_NOTIFICATION_CHANNEL_NO_BADGE", name, NotificationManager.IMPORTANCE_LOW);
		quiet.setShowBadge(false);
		nm.createNotificationChannel(quiet);
	}

	public static void init(Context context) {
		setupNotifications(context);
	}

	public static void initialize(Context context) {
		setupNotifications(context);
	}

	/** Whether a foreground service may be started now (from the background on Android 12+ it may not). */
	public static boolean canStartForeground(Context context) {
		if (Build.VERSION.SDK_INT < 31) {
			return true;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
		if (procs == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo p : procs) {
			if (p.pid == android.os.Process.myPid()) {
				return p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
			}
		}
		return false;
	}

	// ---- receivers ----

	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (context != null && receiver != null && filter != null) {
			LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
		}
	}

	public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
		if (context != null && receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		}
	}

	public static void sendLocalBroadcast(Context context, Intent intent) {
		if (context != null && intent != null) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/** A receiver for system broadcasts, not exported from Android 13. */
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (context == null || filter == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, receiverFlags);
		}
		return context.registerReceiver(receiver, filter);
	}

	/** Unregisters, ignoring a receiver that was never registered. */
	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null) {
			return;
		}
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
		unregisterReceiver(context, receiver);
	}

	/** Drops the receiver from the local broadcasts too, after its system unregistration. */
	public static void releaseReceiver(Context context, BroadcastReceiver receiver) {
		unregisterLocalReceiver(context, receiver);
	}

	// ---- packages and processes ----

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Whether the package is part of the system image (updated system apps included). */
	public static boolean isSystemPackage(Context context, String packageName) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/** Launcher entries of the package (none for a package with no screen of its own). */
	public static List<ResolveInfo> getPackageEntries(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		return list == null ? new ArrayList<ResolveInfo>() : list;
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** The program's own data folder, ending with a separator. */
	public static String getBasePath(Context context) {
		String dir = context.getApplicationInfo().dataDir;
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	/** The app icon drawn at size dp square. */
	public static Drawable scaleIcon(int sizeDp, Context context, Drawable icon) {
		if (icon == null || context == null) {
			return icon;
		}
		int px = dpToPx(context, (float) sizeDp);
		if (px <= 0) {
			return icon;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Drawable copy = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
			copy.setBounds(0, 0, px, px);
			copy.draw(canvas);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (Throwable t) {
			return icon;
		}
	}

	public static Drawable resizeIcon(int sizeDp, Context context, Drawable icon) {
		return scaleIcon(sizeDp, context, icon);
	}

	/** Before Android 7 the running processes can still be read from the activity manager. */
	public static boolean canListRunningProcesses(Context context) {
		return Build.VERSION.SDK_INT < 24;
	}

	public static boolean canReadProcesses(Context context) {
		return canListRunningProcesses(context);
	}

	private static List<String> userPackages(Context context) {
		List<String> out = new ArrayList<>();
		if (context == null) {
			return out;
		}
		for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !ai.packageName.equals(context.getPackageName())) {
				out.add(ai.packageName);
			}
		}
		return out;
	}

	/** Fills the lists with the installed user apps' package names (null lists are skipped). */
	public static void fillPackages(Context context, List<String> first, List<String> second) {
		List<String> pkgs = userPackages(context);
		if (first != null) {
			first.addAll(pkgs);
		}
		if (second != null && second != first) {
			second.addAll(pkgs);
		}
	}

	/** The same, as host entries with no ports yet. */
	public static void collectProcesses(Context context, List<HostPorts> first, List<HostPorts> second) {
		for (String pkg : userPackages(context)) {
			HostPorts hp = new HostPorts();
			hp.host = pkg;
			hp.ports = new int[0];
			if (first != null) {
				first.add(hp);
			}
			if (second != null && second != first) {
				second.add(hp);
			}
		}
	}

	private static String nameOf(Object o) {
		if (o instanceof HostPorts) {
			return ((HostPorts) o).host;
		}
		return o == null ? null : o.toString();
	}

	/** The candidates used in the last usage-stats window, each with no ports. */
	public static List<HostPorts> filterByUsage(List<?> candidates, List<UsageStats> usage) {
		List<HostPorts> out = new ArrayList<>();
		if (candidates == null || usage == null) {
			return out;
		}
		Set<String> used = new HashSet<>();
		for (UsageStats s : usage) {
			if (s != null && s.getLastTimeUsed() > 0) {
				used.add(s.getPackageName());
			}
		}
		for (Object c : candidates) {
			String name = nameOf(c);
			if (name != null && used.contains(name)) {
				out.add(hostOf(c, name));
			}
		}
		return out;
	}

	private static HostPorts hostOf(Object c, String name) {
		if (c instanceof HostPorts) {
			return (HostPorts) c;
		}
		HostPorts hp = new HostPorts();
		hp.host = name;
		hp.ports = new int[0];
		return hp;
	}

	/**
	 * Reads the output of "ps" (USER PID PPID VSIZE RSS WCHAN PC S NAME): the candidates that run,
	 * each with the pids of its processes.
	 */
	public static List<HostPorts> parseProcessList(List<?> candidates, BufferedReader reader) {
		List<HostPorts> out = new ArrayList<>();
		if (candidates == null || reader == null) {
			return out;
		}
		java.util.Map<String, List<Integer>> pids = new java.util.HashMap<>();
		try {
			String line = reader.readLine(); // header
			while ((line = reader.readLine()) != null) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length < 2) {
					continue;
				}
				String name = cols[cols.length - 1];
				int colon = name.indexOf(':');
				if (colon > 0) {
					name = name.substring(0, colon);
				}
				try {
					int pid = Integer.parseInt(cols[1]);
					List<Integer> l = pids.get(name);
					if (l == null) {
						l = new ArrayList<>();
						pids.put(name, l);
					}
					l.add(pid);
				} catch (NumberFormatException e) {
					// not a process row
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "ps: " + e);
		}
		for (Object c : candidates) {
			String name = nameOf(c);
			List<Integer> l = name == null ? null : pids.get(name);
			if (l != null) {
				HostPorts hp = hostOf(c, name);
				hp.ports = new int[l.size()];
				for (int i = 0; i < l.size(); i++) {
					hp.ports[i] = l.get(i);
				}
				out.add(hp);
			}
		}
		return out;
	}

	// ---- device ----

	public static boolean isAndroidOOrLater() {
		return Build.VERSION.SDK_INT >= 26;
	}

	public static boolean isAtLeastOreo() {
		return Build.VERSION.SDK_INT >= 26;
	}

	/** Overlay windows use TYPE_APPLICATION_OVERLAY from Android 8. */
	public static boolean useApplicationOverlay() {
		return Build.VERSION.SDK_INT >= 26;
	}

	/** Services must run in the foreground (Android 8 and later). */
	public static boolean Q() {
		return Build.VERSION.SDK_INT >= 26;
	}

	public static boolean isAndroidQOrLater() {
		return Build.VERSION.SDK_INT >= 29;
	}

	public static boolean isAndroidUOrLater() {
		return Build.VERSION.SDK_INT >= 34;
	}

	/** Before Android 6 the overlay permission is granted at install, so no request is needed. */
	public static boolean isOverlayExempt() {
		return Build.VERSION.SDK_INT < 23;
	}

	public static boolean isOverlayAllowed() {
		return isOverlayExempt();
	}

	public static boolean isOverlayNotNeeded() {
		return isOverlayExempt();
	}

	public static boolean isOverlayPermissionExempt() {
		return isOverlayExempt();
	}

	public static boolean hasImplicitOverlayPermission() {
		return isOverlayExempt();
	}

	public static boolean isPremium() {
		return isOverlayExempt();
	}

	/** Whether the app is exempt from battery optimisation (it may run in the background). */
	public static boolean isExempted(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
	}

	/** Whether the app's background work is restricted (background data or standby restrictions). */
	public static boolean isRestricted(Context context) {
		if (context == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 28) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null && am.isBackgroundRestricted()) {
				return true;
			}
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
	}

	public static boolean isRestrictedDevice(Context context) {
		return isRestricted(context);
	}

	public static boolean isFingerprintSupported() {
		return Build.VERSION.SDK_INT >= 23;
	}

	private static FingerprintManager fingerprintManager() {
		Context context = appContext();
		if (context == null || Build.VERSION.SDK_INT < 23) {
			return null;
		}
		try {
			return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isFingerprintAvailable() {
		FingerprintManager fm = fingerprintManager();
		try {
			return fm != null && fm.isHardwareDetected();
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean hasEnrolledFingerprints() {
		FingerprintManager fm = fingerprintManager();
		try {
			return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
		} catch (SecurityException e) {
			return false;
		}
	}

	/** App freeze needs the package manager's suspend call (Android 7 and later). */
	public static boolean isFreezeSupported() {
		return Build.VERSION.SDK_INT >= 24;
	}

	/** The optimizer is left out of the list on Android 14, which stops its process control. */
	public static boolean isOptimizerHidden() {
		return Build.VERSION.SDK_INT >= 34;
	}

	/** Memory registry (remembering the apps the user boosts) works where processes can be listed. */
	public static boolean isMemoryRegistryEnabled() {
		return canListRunningProcesses(appContext());
	}

	/** Whether the optimizer's home-screen shortcut is pinned. */
	public static boolean hasShortcut() {
		Context context = appContext();
		if (context == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager sm = context.getSystemService(ShortcutManager.class);
			if (sm != null) {
				for (ShortcutInfo info : sm.getPinnedShortcuts()) {
					if ("optimizer_shortcut".equals(info.getId())) {
						return true;
					}
				}
			}
			return false;
		}
		return prefs(context).getBoolean("optimizer_shortcut", false);
	}

	/** Pins the optimizer's memory shortcut, which opens the memory-boost shortcut screen. */
	public static void createShortcut(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, com.pelsavio.optimizer.ui.MemoryShortCutActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		createShortcut(activity.getApplicationInfo().icon, activity, intent,
				activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(), "optimizer_shortcut");
	}

	public static void createShortcut(int iconRes, Context context, Intent intent, String label) {
		createShortcut(iconRes, context, intent, label, "shortcut_" + label);
	}

	private static void createShortcut(int iconRes, Context context, Intent intent, String label, String id) {
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager sm = context.getSystemService(ShortcutManager.class);
			if (sm != null && sm.isRequestPinShortcutSupported()) {
				ShortcutInfo info = new ShortcutInfo.Builder(context, id)
						.setIcon(Icon.createWithResource(context, iconRes))
						.setShortLabel(label)
						.setIntent(intent)
						.build();
				sm.requestPinShortcut(info, null);
			}
		} else {
			Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			add.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
			add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
			add.putExtra("duplicate", false);
			context.sendBroadcast(add);
		}
		prefs(context).edit().putBoolean(id, true).apply();
	}

	/** A VPN may be started when no other app holds the VPN consent (prepare returns no intent). */
	public static boolean canStartVpn(Context context) {
		try {
			return context != null && VpnService.prepare(context) == null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Ahead of starting the VPN: the app must not be held by battery optimisation. */
	public static void prepareVpnStart(Context context) {
		if (context != null && !canStartVpn(context)) {
			Log.i(TAG, "VPN consent is missing");
		}
	}

	/** Whether pay guard's VPN consent is granted (and so it can protect banking apps). */
	public static boolean isPwpOn(Context context) {
		return canStartVpn(context);
	}

	public static boolean isPwpEnabled(Context context) {
		return canStartVpn(context);
	}

	/** Whether the telemetry may be sent: network present and background data allowed. */
	public static boolean isTelemetryAllowed(Context context) {
		return isNetworkAvailable(context) && !isRestricted(context);
	}

	/** Whether the device needs an account set up: none has signed in on it yet. */
	public static boolean needsAccountSetup(Context context) {
		return context != null && TextUtils.isEmpty(prefs(context).getString("login_account", null));
	}

	public static void updateLoginAccount(String account) {
		Context context = appContext();
		if (context != null) {
			prefs(context).edit().putString("login_account", account).apply();
		}
	}

	public static void updateAccount(String account) {
		updateLoginAccount(account);
	}

	/** Where the sign-in was started from, reported with its result. */
	/** Records that the sign-in succeeded, with the trigger it was started from. */
	public static void trackLoginSuccess(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences p = prefs(context);
		p.edit().putString("login_success_source", p.getString("login_trigger", ""))
				.putLong("login_success_time", System.currentTimeMillis()).apply();
	}

	public static void setLoginTrigger(Context context, String trigger) {
		if (context != null) {
			prefs(context).edit().putString("login_trigger", trigger).apply();
		}
	}

	/** The number of devices this install has been counted as, for the purchase links. */
	public static String getDeviceCountId(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences p = prefs(context);
		String id = p.getString("device_count_id", null);
		if (id == null) {
			id = "&DeviceCount=1";
			p.edit().putString("device_count_id", id).apply();
		}
		return id;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static String getDeviceCountryIso(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getNetworkCountryIso();
		if (TextUtils.isEmpty(iso)) {
			iso = getSimCountryIso(context);
		}
		if (TextUtils.isEmpty(iso)) {
			iso = getCountry(context);
		}
		return iso == null ? "" : iso.toUpperCase(Locale.ENGLISH);
	}

	public static String getSimCountryIso(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm == null ? null : tm.getSimCountryIso();
		return iso == null ? "" : iso.toUpperCase(Locale.ENGLISH);
	}

	private static Locale locale(Context context) {
		Configuration c = (context == null ? Resources.getSystem() : context.getResources()).getConfiguration();
		Locale l = c.getLocales().isEmpty() ? Locale.getDefault() : c.getLocales().get(0);
		return l == null ? Locale.getDefault() : l;
	}

	public static String getCountry(Context context) {
		return locale(context).getCountry();
	}

	public static String getLanguage(Context context) {
		return locale(context).getLanguage();
	}

	/** language_COUNTRY of the screens' locale, as in "ja_JP". */
	public static String getLocale(Context context) {
		Locale l = locale(context);
		return TextUtils.isEmpty(l.getCountry()) ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
	}

	public static String intToIp(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
	}

	public static String getWifiMacAddress(Context context) {
		try {
			for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Log.w(TAG, "mac: " + e);
		}
		return "";
	}

	public static String getMacAddress(Context context) {
		String mac = getWifiMacAddress(context);
		if (TextUtils.isEmpty(mac) && context != null) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			mac = info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		}
		return mac;
	}

	/** Battery temperature in tenths of a degree, as the battery broadcast gives it, in degrees. */
	public static double convertBatteryTemp(int tenths) {
		return tenths / 10.0;
	}

	public static double convertBatteryTemp(float tenths) {
		return tenths / 10.0;
	}

	/** Remembers the battery's level and temperature from its last broadcast. */
	public static void onBatteryChanged(Context context) {
		if (context == null) {
			return;
		}
		Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return;
		}
		prefs(context).edit()
				.putInt("battery_level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
				.putInt("battery_temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))
				.apply();
	}

	/** Temperature in degrees of a thermal zone, 0 when it can't be read. */
	public static double getThermalZoneTemp(int zone) {
		String value = readSysFile("/sys/class/thermal/thermal_zone" + zone + "/temp", false);
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			double t = Double.parseDouble(value.trim());
			// Zones report millidegrees or degrees.
			return t > 1000 ? t / 1000.0 : t;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether the accessibility service of the program is on; records it for later checks. */
	public static boolean checkAccessibility(Context context) {
		if (context == null) {
			return false;
		}
		String enabled = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		boolean on = enabled != null && enabled.contains(context.getPackageName() + "/");
		prefs(context).edit().putBoolean("accessibility_on", on).apply();
		return on;
	}

	// ---- storage access ----

	/** Whether the tree uri grants write access over the given path's volume. */
	public static boolean hasTreeUriAccess(Context context, Uri treeUri, String path) {
		if (context == null || treeUri == null || path == null) {
			return false;
		}
		for (android.content.UriPermission p : context.getContentResolver().getPersistedUriPermissions()) {
			if (p.getUri().equals(treeUri) && p.isWritePermission()) {
				return isTreeUriForPath(context, treeUri, path);
			}
		}
		return false;
	}

	/** Whether the tree uri is the root of the volume holding path (such as an SD card). */
	public static boolean isTreeUriForPath(Context context, Uri treeUri, String path) {
		if (treeUri == null || path == null) {
			return false;
		}
		String docId;
		try {
			docId = DocumentsContract.getTreeDocumentId(treeUri);
		} catch (Exception e) {
			return false;
		}
		int colon = docId.indexOf(':');
		String volume = colon >= 0 ? docId.substring(0, colon) : docId;
		if ("primary".equals(volume)) {
			return path.startsWith("/storage/emulated/") || path.startsWith("/sdcard");
		}
		return path.startsWith("/storage/" + volume + "/") || path.equals("/storage/" + volume);
	}

	/** Keeps the tree uri's access once the user picked it, if it covers path. */
	public static boolean requestTreeUriAccess(Context context, Uri treeUri, String path) {
		if (!isTreeUriForPath(context, treeUri, path)) {
			return false;
		}
		try {
			context.getContentResolver().takePersistableUriPermission(treeUri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean grantSdCardUri(Context context, Uri treeUri, String path) {
		return requestTreeUriAccess(context, treeUri, path);
	}

	/** Deletes path on a removable volume through its granted tree uri. */
	public static boolean deleteWithTreeUri(Context context, Uri treeUri, String path) {
		if (!isTreeUriForPath(context, treeUri, path)) {
			return false;
		}
		DocumentFile doc = DocumentFile.fromTreeUri(context, treeUri);
		if (doc == null) {
			return false;
		}
		String[] parts = path.split("/");
		// /storage/<volume>/a/b -> a, b
		for (int i = 3; i < parts.length && doc != null; i++) {
			if (parts[i].isEmpty()) {
				continue;
			}
			doc = doc.findFile(parts[i]);
		}
		return doc != null && doc.delete();
	}

	// ---- files, dates, signatures ----

	/** The file path ("_data") of a media or download row. */
	public static String queryFilePath(Context context, Uri uri, String selection, String[] args) {
		if (context == null || uri == null) {
			return null;
		}
		try (android.database.Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
			if (c != null && c.moveToFirst()) {
				return c.getString(c.getColumnIndexOrThrow("_data"));
			}
		} catch (Exception e) {
			Log.w(TAG, "query path: " + e);
		}
		return null;
	}

	/** A file's text; with trimLines each line is trimmed. Null when it can't be read. */
	public static String readFile(String path, boolean trimLines) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			boolean first = true;
			while ((line = r.readLine()) != null) {
				if (!first) {
					sb.append('\n');
				}
				first = false;
				sb.append(trimLines ? line.trim() : line);
			}
		} catch (Exception e) {
			return null;
		}
		return sb.toString();
	}

	public static String readSysFile(String path, boolean trimLines) {
		String s = readFile(path, trimLines);
		return s == null ? "" : s.trim();
	}

	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void sleepQuietly(int millis) {
		sleep(millis);
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	private static final String[] SERVER_DATE_FORMATS = {
			"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"
	};

	/** A server date (UTC) in milliseconds, 0 when it can't be read. */
	public static long parseTime(String text) {
		if (TextUtils.isEmpty(text)) {
			return 0L;
		}
		for (String f : SERVER_DATE_FORMATS) {
			SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			fmt.setLenient(false);
			try {
				return fmt.parse(text.trim()).getTime();
			} catch (ParseException e) {
				// next form
			}
		}
		return 0L;
	}

	public static long parseTimeMillis(String text) {
		return parseTime(text);
	}

	public static long parseDate(String text) {
		return parseTime(text);
	}

	/** Whether a server date has passed (a date that can't be read counts as passed). */
	public static boolean isExpired(String text) {
		long t = parseTime(text);
		return t <= 0L || t < System.currentTimeMillis();
	}

	/** HMAC-MD5 of data with key, in lower-case hex, as the Omega API expects. */
	public static String hmac(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.w(TAG, "hmac: " + e);
			return "";
		}
	}

	public static String computeSignature(String key, String data) {
		return hmac(key, data);
	}

	/** Called when stored values can't be decrypted: the key changed, so the stored state is dropped. */
	public static void e() {
		Context context = appContext();
		if (context != null) {
			prefs(context).edit().clear().apply();
		}
		Log.e(TAG, "stored values can't be decrypted");
	}

	// ---- shared state ----

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The application, found through the activity thread (these helpers take no context). */
	private static Context appContext() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return (Context) app;
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens a web page in the browser. */
	public static void openUrl(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w(TAG, "no browser: " + e);
		}
	}

	public static void openInBrowser(Context context, String url) {
		openUrl(context, url);
	}

	/** The app's common WebView settings: scripts and DOM storage on, file access off, no mixed content. */
	@android.annotation.SuppressLint("SetJavaScriptEnabled")
	public static void configureWebView(android.webkit.WebView webView) {
		if (webView == null) {
			return;
		}
		android.webkit.WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	/**
	 * Whether the main screen may sign in by itself with the stored auth key: a key is stored, no
	 * one is signed in yet, and the network is there.
	 */
	public static boolean canAutoSignIn(android.app.Activity activity) {
		if (activity == null) {
			return false;
		}
		android.content.Context context = activity.getApplicationContext();
		String authKey = com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context).authKey();
		if (authKey == null || authKey.length() == 0) {
			return false;
		}
		if (com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(context).isLogin()) {
			return false;
		}
		return isNetworkAvailable(context);
	}

	/** Opens the system screen for action (a Settings action); false when no app handles it. */
	public static boolean startActivityByAction(android.content.Context context, String action) {
		android.content.Intent intent = new android.content.Intent(action);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (android.content.ActivityNotFoundException e) {
			return false;
		}
	}
}
