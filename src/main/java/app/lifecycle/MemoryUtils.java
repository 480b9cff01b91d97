package app.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.core2.AppGlobals;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;

/**
 * Memory figures of the device (total, available, used percent, low-memory state) and their
 * display; date and time display; the issue counters of the running device scan; the promotion of
 * the companion Wi-Fi protection app (PWP); and the coroutine scopes of view models and screens.
 */
public final class MemoryUtils {
	private static final String TAG = "MemoryUtils";
	/** Package of the companion Wi-Fi protection app. */
	public static final String PWP_PACKAGE = "com.pelsavio.wifiprotection";
	private static final String PLAY_STORE_PACKAGE = "com.android.vending";

	/** Issue counters of the device scan on screen. */
	public static int systemIssues = 0;
	public static int securityIssues = 0;
	/** Item counters of the scan run in progress. */
	public static int primaryCount = 0;
	public static int secondaryCount = 0;

	private static final MemoryUtils INSTANCE = new MemoryUtils();
	private static long totalMemory = 0L;

	private MemoryUtils() {
	}

	public static MemoryUtils getInstance() {
		return INSTANCE;
	}

	/** A receiver may be registered unless its manifest entry is disabled. */
	public boolean isAllowed(ActivityInfo info) {
		return info == null || info.enabled;
	}

	private static Context context() {
		return AppGlobals.appContext != null ? AppGlobals.appContext : AppGlobals.context;
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			am.getMemoryInfo(info);
		}
		return info;
	}

	/** Total memory of the device in bytes. */
	public static long getTotalMemory() {
		if (totalMemory <= 0L) {
			refresh();
		}
		return totalMemory;
	}

	/** Reads the total memory again (from the system, else from /proc/meminfo). */
	public static void refresh() {
		long total = 0L;
		Context context = context();
		if (context != null) {
			total = memoryInfo(context).totalMem;
		}
		if (total <= 0L) {
			try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
				String line = reader.readLine();
				if (line != null && line.startsWith("MemTotal:")) {
					String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
					total = Long.parseLong(kb) * 1024L;
				}
			} catch (Exception e) {
				Log.w(TAG, "meminfo: " + e);
			}
		}
		totalMemory = total;
	}

	/** Memory available to apps, in bytes. */
	public static long getAvailableMemory(Context context) {
		return memoryInfo(context).availMem;
	}

	public static long getFreeMemory(Context context) {
		return getAvailableMemory(context);
	}

	/** Used memory in percent (0 to 100). */
	public static float getMemoryUsage(Context context) {
		long total = getTotalMemory();
		if (total <= 0L) {
			return 0f;
		}
		long avail = getAvailableMemory(context);
		return (float) (total - avail) * 100f / (float) total;
	}

	public static float getMemoryUsagePercent(Context context) {
		return getMemoryUsage(context);
	}

	public static boolean isMemoryLow() {
		Context context = context();
		return context != null && isMemoryLow(context);
	}

	/** The system's own low-memory state. */
	public static boolean isMemoryLow(Context context) {
		return memoryInfo(context).lowMemory;
	}

	/** A byte count as number and unit: KB under 1 MB, MB under 1 GB, else GB with one decimal. */
	public static MemorySize formatSize(Context context, long bytes) {
		if (bytes < 0L) {
			bytes = 0L;
		}
		if (bytes < 1024L * 1024L) {
			return new MemorySize(String.valueOf(bytes / 1024L), "KB");
		}
		if (bytes < 1024L * 1024L * 1024L) {
			return new MemorySize(String.valueOf(bytes / (1024L * 1024L)), "MB");
		}
		return new MemorySize(String.format(Locale.US, "%.1f", bytes / (1024f * 1024f * 1024f)), "GB");
	}

	/** The memory freed by an optimization, for display. */
	public static MemorySize getMemoryInfo(Context context, long freedBytes) {
		return formatSize(context, freedBytes);
	}

	/** The date in the user's date format. */
	public static String formatDate(Context context, Date date) {
		return DateFormat.getDateFormat(context).format(date);
	}

	/** The time of day in the user's 12/24-hour format. */
	public static String formatTime(Context context, Date date) {
		return DateFormat.getTimeFormat(context).format(date);
	}

	/** A count of seconds from a header value; -1 when it is not a number, capped at Integer.MAX_VALUE. */
	public static int parseSeconds(String value) {
		try {
			long seconds = Long.parseLong(value.trim());
			if (seconds > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			}
			return seconds < 0L ? 0 : (int) seconds;
		} catch (Exception e) {
			return -1;
		}
	}

	// ---- coroutine scopes ----

	public static CoroutineScope scopeOf(ViewModel viewModel) {
		return ViewModelKt.getViewModelScope(viewModel);
	}

	public static CoroutineScope scopeOf(LifecycleOwner owner) {
		return LifecycleOwnerKt.getLifecycleScope(owner);
	}

	public static CoroutineScope getViewModelScope(ViewModel viewModel) {
		return ViewModelKt.getViewModelScope(viewModel);
	}

	// ---- the companion Wi-Fi protection app ----

	public static boolean isPwpInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PWP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The app can be had where the Play Store is. */
	public static boolean isPwpSupported() {
		Context context = context();
		if (context == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The promotion is offered while the app can be had and is not installed. */
	public static boolean isPromotionEnabled() {
		Context context = context();
		return context != null && isPwpSupported() && !isPwpInstalled(context);
	}

	public static boolean shouldPromotePwp() {
		return isPromotionEnabled();
	}

	public static boolean shouldHidePromotion(Context context) {
		return !isPwpSupported() || isPwpInstalled(context);
	}

	/** Opens the app when installed, else its store page; source names the screen that asked. */
	public static void launch(Context context, String source) {
		Log.d(TAG, "pwp promotion from " + source);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PWP_PACKAGE);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PWP_PACKAGE
					+ "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_content%3D" + source));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PWP_PACKAGE));
			web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(web);
			} catch (ActivityNotFoundException ignored) {
				Log.w(TAG, "no store to open");
			}
		}
	}

	public static void openPwpPromotion(Context context, String source) {
		launch(context, source);
	}

	public static void openPromotion(Context context, String source) {
		launch(context, source);
	}
}
