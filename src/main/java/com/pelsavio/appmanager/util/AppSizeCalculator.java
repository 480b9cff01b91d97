package com.pelsavio.appmanager.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Works out how much storage an installed app takes, for the app manager's lists: from the
 * system's storage stats (app, data and cache bytes) on Android 8 and later, else from the sizes of
 * its APK files on disk. Android 8 and later need the usage-access permission for other apps; without
 * it the APK sizes are used.
 */
public final class AppSizeCalculator {
	private final Context context;

	public AppSizeCalculator(Context context) {
		this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Returns the app's size in bytes; throws PackageManager.NameNotFoundException when the package
	 * is not installed.
	 */
	public final long getSize(String packageName) throws PackageManager.NameNotFoundException {
		if (context == null || packageName == null) {
			return 0L;
		}
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
		if (Build.VERSION.SDK_INT >= 26) {
			try {
				StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
				if (statsManager != null) {
					UUID uuid = info.storageUuid != null ? info.storageUuid : StorageManager.UUID_DEFAULT;
					UserHandle user = Process.myUserHandle();
					StorageStats stats = statsManager.queryStatsForPackage(uuid, packageName, user);
					if (stats != null) {
						return stats.getAppBytes() + stats.getDataBytes() + stats.getCacheBytes();
					}
				}
			} catch (IOException | RuntimeException e) {
				// No usage access or no stats: fall back to the APK files.
			}
		}
		return apkSize(info);
	}

	private static long apkSize(ApplicationInfo info) {
		long total = fileSize(info.sourceDir);
		if (info.splitSourceDirs != null) {
			for (String split : info.splitSourceDirs) {
				total += fileSize(split);
			}
		}
		return total;
	}

	private static long fileSize(String path) {
		if (path == null) {
			return 0L;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0L;
	}
}
