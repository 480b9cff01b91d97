package com.pelsavio.optimizer.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.pelsavio.android.base.accessibility.TmA11yService;

import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/** Test set-up on the device's shadows: one running user app, and the optimizer's accesses granted. */
public final class RunningApp {
	public static final String GAME = "com.example.game";

	/** A user app with a launcher entry, used a moment ago; the optimizer's accesses granted. */
	public static void install(Application app) {
		install(app, GAME);
	}

	/** A user app of that package with a launcher entry, used a moment ago; the optimizer's accesses granted. */
	public static void install(Application app, String pkg) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.enabled = true;
		pi.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
		pi.firstInstallTime = System.currentTimeMillis() - 86_400_000L;
		shadowOf(app.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
		long now = System.currentTimeMillis();
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 30_000)
						.setLastTimeStamp(now).setLastTimeUsed(now - 1_000).build());
		grantAccesses(app);
	}

	/** The optimizer's accesses: usage access, drawing over apps and the accessibility service. */
	public static void grantAccesses(Application app) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		ShadowSettings.setCanDrawOverlays(true);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/" + TmA11yService.class.getCanonicalName());
	}
}
