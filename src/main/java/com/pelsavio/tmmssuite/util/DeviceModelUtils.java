package com.pelsavio.tmmssuite.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device checks of the health check (screen lock, unknown sources, USB debugging, root,
 * encryption, OS patch level), the settings screens that fix them, the window set-up of screens and
 * dialog screens by device size, and small display helpers (dp, plurals, highlighted numbers).
 */
public final class DeviceModelUtils {
	private static final String TAG = "DeviceModelUtils";
	private static final String PWP_PACKAGE = "com.pelsavio.wifiprotection";
	/** Security patches older than this count as an unsafe OS version. */
	private static final long MAX_PATCH_AGE_MS = 365L * 24L * 60L * 60L * 1000L;
	private static final int HIGHLIGHT_COLOR = Color.parseColor("#E5004F");

	private DeviceModelUtils() {
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static float pxToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static boolean matchesRegex(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).matches();
	}

	// ---- screens ----

	private static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** Phones keep their screens in portrait; tablets turn freely. */
	public static void setupOrientation(Activity activity) {
		if (!isTablet(activity)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void adjustForDevice(Activity activity) {
		setupOrientation(activity);
	}

	public static void configureActivity(Activity activity) {
		setupOrientation(activity);
	}

	public static void prepareActivity(Activity activity) {
		setupOrientation(activity);
	}

	public static void initWindow(Activity activity) {
		setupOrientation(activity);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static void applyDeviceSettings(Activity activity) {
		setupOrientation(activity);
	}

	/** A screen shown as a dialog: 90% of the screen width on phones, 60% on tablets. */
	public static void applyDialogStyle(Activity activity) {
		setupOrientation(activity);
		Window window = activity.getWindow();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (width * (isTablet(activity) ? 0.6f : 0.9f));
		window.setAttributes(lp);
	}

	public static void setupActivity(Activity activity) {
		applyDialogStyle(activity);
	}

	// ---- text ----

	public static void showText(Activity activity, final String text, final TextView view) {
		if (activity == null || view == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setText(text);
			}
		});
	}

	/** Shows the text with its numbers in the highlight color. */
	public static void highlightNumber(Context context, String text, TextView view) {
		if (text == null) {
			view.setText("");
			return;
		}
		SpannableString span = new SpannableString(text);
		Matcher m = Pattern.compile("\\d+").matcher(text);
		while (m.find()) {
			span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(span);
	}

	/** Shows the text underlined, as a link. */
	public static void setLinkText(TextView view, String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(span);
	}

	/** The singular string for one, else the plural string formatted with the count. */
	public static String formatCount(Context context, int singularRes, int pluralRes, int count) {
		if (count == 1) {
			return context.getString(singularRes, count);
		}
		return context.getString(pluralRes, count);
	}

	public static String getQuantityString(Context context, int singularRes, int pluralRes, int count) {
		return formatCount(context, singularRes, pluralRes, count);
	}

	/** The zero, singular or plural string, formatted with the given arguments. */
	public static String formatPlural(Context context, int zeroRes, int singularRes, int pluralRes, int count, Object[] args) {
		int res = count == 0 ? zeroRes : (count == 1 ? singularRes : pluralRes);
		return context.getString(res, args);
	}

	// ---- device checks ----

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The Wi-Fi protection app is installed and its VPN is up. */
	public static boolean isPwpEnabled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PWP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		Network network = cm.getActiveNetwork();
		NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
		return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
	}

	public static boolean isScreenLockEnabled(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (km == null) {
			return false;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? km.isDeviceSecure() : km.isKeyguardSecure();
	}

	@SuppressWarnings("deprecation")
	public static boolean isUnknownSourcesEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return context.getPackageManager().canRequestPackageInstalls();
		}
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
	}

	public static boolean isUsbDebuggingEnabled(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
	}

	/** An su binary in one of the usual places, or a test-keys build. */
	public static boolean isRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
				"/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
		for (String p : paths) {
			if (new File(p).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDataEncrypted(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm == null) {
			return false;
		}
		int status = dpm.getStorageEncryptionStatus();
		return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE
				|| status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY
				|| status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
	}

	/** The OS has had a security patch within the last year. */
	public static boolean isOsVersionSafe(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		try {
			Date patch = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(Build.VERSION.SECURITY_PATCH);
			return patch != null && System.currentTimeMillis() - patch.getTime() <= MAX_PATCH_AGE_MS;
		} catch (Exception e) {
			Log.w(TAG, "security patch: " + e);
			return true;
		}
	}

	/** The device has no screen to grant usage access. */
	public static boolean isUsageAccessUnsupported(Context context) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		return intent.resolveActivity(context.getPackageManager()) == null;
	}

	/** Before Android 5 the running app can be read without usage access. */
	public static boolean isAppLockAlwaysAllowed() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	/** The optimizer's call-related tuning needs a phone. */
	public static boolean isSystemTunerSupported() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return app != null && ((Context) app).getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		} catch (Exception e) {
			return false;
		}
	}

	// ---- settings screens ----

	private static void open(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent settings = new Intent(Settings.ACTION_SETTINGS);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(settings);
			} catch (ActivityNotFoundException ignored) {
				Log.w(TAG, "no settings screen");
			}
		}
	}

	public static void openScreenLockSettings(Context context) {
		open(context, new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
	}

	public static void openUnknownSourceSettings(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			open(context, new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
		} else {
			open(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
		}
	}

	public static void openUsbDebuggingSettings(Context context) {
		open(context, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
	}

	public static void openEncryptionSettings(Context context) {
		open(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
	}
}
