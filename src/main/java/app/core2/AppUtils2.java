package app.core2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Package helpers over the application's PackageManager: names, icons and infos of installed
 * apps, lists of installed, launchable, browser and SMS apps, the apps that must never be stopped
 * or optimized, opening an app or its settings, and handing an APK file to the system installer.
 */
public final class AppUtils2 {
	private static final String TAG = "AppUtils2";

	/** The build flavor of this edition. */
	public static final String flavor = "nttw";
	/** Log tag of the install flow. */
	public static final String installTag = "AppInstall";
	/** Guards the shared package lists in AppGlobals. */
	public static final Object lock = new Object();
	/** Guards the pending package changes of the package receiver. */
	public static final Object packageLock = new Object();
	/** This application's package name, filled on first use. */
	public static String packageName = null;

	private static volatile boolean installerPending = false;

	/** Packages that keep the phone working and are never stopped or optimized. */
	private static final String[] PROTECTED_PACKAGES = {
			"android", "com.android.systemui", "com.android.phone", "com.android.settings",
			"com.android.providers.telephony", "com.android.providers.contacts", "com.android.providers.media",
			"com.android.bluetooth", "com.android.nfc", "com.android.server.telecom", "com.android.inputmethod.latin",
			"com.google.android.gms", "com.google.android.gsf", "com.android.vending", "com.google.android.inputmethod.latin"
	};

	/** Packages whose notifications are watched (messengers and mail). */
	private static final String[] MONITORED_PACKAGES = {
			"com.google.android.gm", "com.google.android.apps.messaging", "com.android.mms", "jp.naver.line.android",
			"com.facebook.orca", "com.whatsapp", "com.skype.raider", "org.telegram.messenger", "com.viber.voip",
			"com.kakao.talk", "com.tencent.mm", "com.instagram.android", "com.twitter.android", "com.facebook.katana"
	};

	private AppUtils2() {
	}

	private static Context context() {
		return AppGlobals.appContext != null ? AppGlobals.appContext : AppGlobals.context;
	}

	public static PackageManager getPackageManager() {
		return context().getPackageManager();
	}

	public static String getPackageName() {
		return getPackageName(context());
	}

	public static String getPackageName(Context context) {
		if (TextUtils.isEmpty(packageName)) {
			packageName = context.getPackageName();
		}
		return packageName;
	}

	/** This app's own package name, which the allow lists always hold. */
	public static String resolvePackageName(Context context) {
		return getPackageName(context);
	}

	/** The package a scan of installed apps leaves out: this app itself. */
	public static String excludedPackage() {
		return getPackageName();
	}

	/** The application id given to the servers. */
	public static String getAppId(Context context) {
		return getPackageName(context);
	}

	public static PackageInfo getPackageInfo(String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return null;
		}
		try {
			return getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The package info of an APK file, or null when it cannot be read. */
	public static PackageInfo getArchiveInfo(String path) {
		PackageInfo info = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (info != null && info.applicationInfo != null) {
			info.applicationInfo.sourceDir = path;
			info.applicationInfo.publicSourceDir = path;
		}
		return info;
	}

	private static ApplicationInfo getApplicationInfo(String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return null;
		}
		try {
			return getPackageManager().getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The label of an installed app, or the package name when it is not installed. */
	public static String getAppName(String pkg) {
		ApplicationInfo info = getApplicationInfo(pkg);
		if (info == null) {
			return pkg;
		}
		CharSequence label = getPackageManager().getApplicationLabel(info);
		return label == null ? pkg : label.toString();
	}

	public static String getAppLabel(String pkg) {
		return getAppName(pkg);
	}

	public static String getAppNameByPkgName(String pkg) {
		return getAppName(pkg);
	}

	/** The icon of an installed app, or the default icon. */
	public static Drawable getAppIcon(String pkg) {
		PackageManager pm = getPackageManager();
		try {
			return pm.getApplicationIcon(pkg);
		} catch (Exception e) {
			return pm.getDefaultActivityIcon();
		}
	}

	/** The APK path of an installed app, or an empty string. */
	public static String getAppPath(String pkg) {
		ApplicationInfo info = getApplicationInfo(pkg);
		return info == null || info.sourceDir == null ? "" : info.sourceDir;
	}

	public static boolean isSystemPackage(Context context, String pkg) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
			return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** A system app may be optimized only when it was updated by the user, or can be launched. */
	public static boolean isOptimizableSystemApp(ApplicationInfo info) {
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		}
		return getPackageManager().getLaunchIntentForPackage(info.packageName) != null;
	}

	public static boolean canBeOptimized(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || isProtectedPackage(context, pkg)) {
			return false;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return isOptimizableSystemApp(info);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Whether the app may be force-stopped: it is installed, not this app and not protected. */
	public static boolean canForceStop(Context context, String pkg) {
		return canBeOptimized(context, pkg) && getApplicationInfo(pkg) != null;
	}

	/** Apps that must never be stopped: the phone's core, the home screen and the keyboard. */
	public static boolean isProtectedPackage(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		return getExemptPackages(context).contains(pkg);
	}

	public static boolean isProtectedApp(Context context, String pkg) {
		return isProtectedPackage(context, pkg);
	}

	/** Packages whose changes the package receiver ignores: this app and the protected ones. */
	public static boolean isExcludedPackage(Context context, String pkg) {
		return TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || isProtectedPackage(context, pkg);
	}

	/** Whether notifications of the package are scanned (messengers, mail and SMS apps). */
	public static boolean isMonitoredPackage(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		for (String p : MONITORED_PACKAGES) {
			if (p.equals(pkg)) {
				return true;
			}
		}
		return getSmsAppPackages(true).contains(pkg);
	}

	/** The protected packages, the home screen, the default keyboard and SMS app. */
	public static ArrayList<String> getExemptPackages(Context context) {
		Set<String> set = new LinkedHashSet<>();
		for (String p : PROTECTED_PACKAGES) {
			set.add(p);
		}
		set.add(context.getPackageName());
		String home = getHomePackageName(context);
		if (home != null) {
			set.add(home);
		}
		try {
			String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			if (!TextUtils.isEmpty(ime)) {
				ComponentName cn = ComponentName.unflattenFromString(ime);
				if (cn != null) {
					set.add(cn.getPackageName());
				}
			}
			String sms = Telephony.Sms.getDefaultSmsPackage(context);
			if (sms != null) {
				set.add(sms);
			}
		} catch (Exception e) {
			Log.w(TAG, "exempt packages: " + e);
		}
		return new ArrayList<>(set);
	}

	/** The package of the default home screen, or null. */
	public static String getHomePackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
			return null;
		}
		return info.activityInfo.packageName;
	}

	/** Package names of the activities that handle the intent, without duplicates. */
	public static ArrayList<String> queryIntentPackages(Intent intent, int flags, boolean includeSelf, boolean includeSystem) {
		ArrayList<String> result = new ArrayList<>();
		Context context = context();
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, flags);
		for (ResolveInfo ri : infos) {
			if (ri.activityInfo == null) {
				continue;
			}
			String pkg = ri.activityInfo.packageName;
			if (!includeSelf && pkg.equals(context.getPackageName())) {
				continue;
			}
			if (!includeSystem && ri.activityInfo.applicationInfo != null
					&& (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				continue;
			}
			if (!result.contains(pkg)) {
				result.add(pkg);
			}
		}
		return result;
	}

	/** The installed web browsers. */
	public static ArrayList<String> getBrowserPackages(boolean includeSelf) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return queryIntentPackages(intent, PackageManager.MATCH_ALL, includeSelf, true);
	}

	/** The installed SMS apps. */
	public static ArrayList<String> getSmsAppPackages(boolean includeSystem) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		return queryIntentPackages(intent, 0, false, includeSystem);
	}

	/** Installed packages; system apps only when includeSystem (updated system apps always). */
	public static ArrayList<String> getInstalledPackageNames(Context context, boolean includeSystem) {
		ArrayList<String> result = new ArrayList<>();
		List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : infos) {
			ApplicationInfo ai = info.applicationInfo;
			boolean system = ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
			if (!includeSystem && system) {
				continue;
			}
			result.add(info.packageName);
		}
		return result;
	}

	public static ArrayList<String> getPackageNames(Context context, boolean includeSystem) {
		return getInstalledPackageNames(context, includeSystem);
	}

	public static ArrayList<String> getInstalledApps(Context context, boolean includeSystem) {
		return getInstalledPackageNames(context, includeSystem);
	}

	/** Installed apps that have a launcher entry, other than this app. */
	public static ArrayList<String> getInstalledPackages(boolean includeSelf) {
		Context context = context();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return queryIntentPackages(intent, 0, includeSelf, true);
	}

	/** The apps that can be locked: every launchable app other than this one. */
	public static ArrayList<String> loadAppList(boolean includeSelf) {
		return getInstalledPackages(includeSelf);
	}

	/** Fills AppGlobals.listeners with the installed user apps, for the scans. */
	@SuppressWarnings("unchecked")
	public static void loadPackages(Context context) {
		synchronized (lock) {
			AppGlobals.listeners = getInstalledPackageNames(context, false);
		}
	}

	/** SHA-256 of the first signing certificate, as upper-case hex; null without signatures. */
	public static String getSignatureHash(Signature[] signatures) {
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	// ---- opening apps ----

	public static boolean openPackage(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** Opens the app, or its details page when it cannot be launched. */
	public static void openTarget(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return;
		}
		if (!openPackage(context, pkg)) {
			openAppDetails(context, pkg);
		}
	}

	public static void openAppDetails(Context context, String pkg) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no app details screen for " + pkg);
		}
	}

	public static void openAppSettings(Context context, String pkg) {
		openAppDetails(context, pkg);
	}

	// ---- installing APK files ----

	public static boolean isInstallerPending() {
		return installerPending;
	}

	public static void clearInstallerPending() {
		installerPending = false;
	}

	private static Uri fileUri(Context context, File file) {
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			return Uri.fromFile(file);
		}
	}

	/** Hands the APK to the system installer; newTask starts it outside the caller's task. */
	public static boolean startSystemInstaller(Context context, String path, boolean newTask) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			Log.w(installTag, "apk not found: " + path);
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri(context, file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (newTask || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			installerPending = true;
			return true;
		} catch (ActivityNotFoundException | android.os.FileUriExposedException e) {
			Log.w(installTag, "no installer: " + e);
			return false;
		}
	}

	public static boolean installApk(Context context, String path, boolean newTask) {
		return startSystemInstaller(context, path, newTask);
	}

	/** Goes on with an install that the scan held back. */
	public static boolean continueInstall(Context context, String path, boolean newTask) {
		return startSystemInstaller(context, path, newTask);
	}

	/** Installs a scanned file the user chose to keep. */
	public static boolean handleFile(Context context, String path, boolean newTask) {
		if (context == null) {
			return false;
		}
		return startSystemInstaller(context, path, newTask);
	}

	/**
	 * The expiry notice is a screen started over the system installer, which a background app may
	 * only do while it can draw over other apps.
	 */
	public static boolean shouldShowExpireToast() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context());
	}
}
