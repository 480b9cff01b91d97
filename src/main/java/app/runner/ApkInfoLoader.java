/*
 * Turns APK archive files on storage into list entries for the app manager's APK list.
 * scanDirectory walks a directory tree depth first, calls loadApkInfo for every file ending in
 * .apk, and posts each result, or a broken-file placeholder, to the listener fragment's UI
 * handler. loadApkInfo first reads the archive through the hidden PackageParser and AssetManager
 * APIs found by reflection, falls back to PackageManager.getPackageArchiveInfo when reflection is
 * unusable, then compares the archive's version with any installed copy. The constructor's memory
 * class sets how many files one scan may load, and a static counter caps how many icons are
 * decoded.
 */
package app.runner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.apkmanager.AppApkFragment;

import app.coroutine.AppScope;

import app.core2.AppUtils2;
import app.core2.LogUtil;

import app.icon.AppUtils;

import app.appmanager.ApkChildItem;

public final class ApkInfoLoader {
	/**
	 * Icons decoded so far; static, so shared by all loaders, and reset to zero by each
	 * constructor. Once it reaches maxIcons, later entries get noIcon instead of a decoded icon.
	 */
	public static int iconLoadCount;
	/**
	 * Reflection lookup state, static so the lookup in loadApkInfo runs at most once per process;
	 * reflectionAvailable turns false if any lookup throws or yields null, which routes later
	 * files to the PackageManager fallback.
	 */
	public static boolean reflectionAvailable = true;
	public static boolean reflectionInitialized = false;
	/**
	 * Handles found by that lookup and reused for every archive.
	 */
	public static Constructor parserConstructor = null;
	public static Method parsePackageMethod = null;
	public static Class assetManagerClass = null;
	public static Method addAssetPathMethod = null;
	public static final int maxIcons = 100;
	public static final int iconSize = 48;
	public static final String logTag = AppScope.tag(ApkInfoLoader.class);
	public final Context context;
	public final PackageManager packageManager;
	public ApkScanListener listener = null;
	/**
	 * Set once a scan passes maxApkCount; scanDirectory then returns at once for every remaining
	 * file and directory.
	 */
	public boolean finished = false;
	/**
	 * Most .apk files one scan will load, chosen by the constructor from the device memory class.
	 */
	public int maxApkCount = 0;
	/**
	 * Count of .apk files met by scanDirectory, including the one that trips the limit.
	 */
	public int scannedCount = 0;

	public ApkInfoLoader(FragmentActivity fragmentActivity) {
		this.context = fragmentActivity;
		this.packageManager = fragmentActivity.getPackageManager();
		iconLoadCount = 0;
		// Maps the per-app memory class in megabytes to a file limit by the first threshold it
		// meets, e.g. 128 gives 2500, 100 gives 1500, and anything below 24 gives 300.
		int iMemoryClass = ((ActivityManager) fragmentActivity.getSystemService("activity")).getMemoryClass();
		int i = iMemoryClass >= 256 ? 5000 : iMemoryClass >= 192 ? 3000 : iMemoryClass >= 128 ? 2500 : iMemoryClass >= 96 ? 1500 : iMemoryClass >= 64 ? 1200 : iMemoryClass >= 48 ? 1000 : iMemoryClass >= 24 ? 500 : 300;
		String str = "Max Memory size: " + iMemoryClass + ", supported max apk files: " + i;
		LogUtil.infoTagged(logTag, str);
		this.maxApkCount = i;
	}

	/**
	 * Returns null for a null path, a missing file, a name not ending in .apk, or an archive that
	 * could not be read; on success the item carries name, package, version, icon, install
	 * comparison, size, time and description.
	 */
	public final ApkChildItem loadApkInfo(String str) {
		if (this.context == null || str == null) {
			return null;
		}
		File file = new File(str);
		File file2 = new File(str);
		if (file2.exists()) {
			ApkChildItem apkChildItem = null;
			// The suffix test is case-insensitive, so App.APK also counts.
			if (str.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
				// Look up the hidden PackageParser/AssetManager APIs once
				if (!reflectionInitialized) {
					try {
						Class<?> cls = Class.forName("android.content.pm.PackageParser");
						parserConstructor = cls.getConstructor(String.class);
						parsePackageMethod = cls.getDeclaredMethod("parsePackage", File.class, String.class,
								DisplayMetrics.class, Integer.TYPE);
						assetManagerClass = Class.forName("android.content.res.AssetManager");
						addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
						if (parserConstructor == null || assetManagerClass == null || parsePackageMethod == null
								|| addAssetPathMethod == null) {
							// Any missing handle disables the reflective path for the rest of the
							// process.
							reflectionAvailable = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						reflectionAvailable = false;
					}
					// Marked done even after a failure, so a failed lookup is never retried.
					reflectionInitialized = true;
				}

				if (reflectionAvailable) {
					try {
						Object objNewInstance = parserConstructor.newInstance(str);
						DisplayMetrics displayMetrics = new DisplayMetrics();
						displayMetrics.setToDefaults();
						// The returned package object is read reflectively for its applicationInfo
						// field; a null result means this archive yields nothing on this path.
						Object objInvoke = parsePackageMethod.invoke(objNewInstance,
								new Object[] { new File(str), str, displayMetrics, 0 });
						if (objInvoke == null) {
							LogUtil.warnTagged(logTag, "pkgParserPkg is null for " + str);
						} else {
							Field declaredField = objInvoke.getClass().getDeclaredField("applicationInfo");
							if (declaredField.get(objInvoke) == null) {
								LogUtil.warnTagged(logTag, "appInfoFld is null for " + str);
							} else {
								ApplicationInfo applicationInfo = (ApplicationInfo) declaredField.get(objInvoke);
								// A fresh AssetManager pointed at the archive lets a Resources
								// object built with this app's display metrics and configuration
								// resolve the archive's own icon and label IDs.
								Object objNewInstance2 = assetManagerClass.newInstance();
								addAssetPathMethod.invoke(objNewInstance2, str);
								Resources resources = this.context.getResources();
								Object objNewInstance3 = Resources.class
										.getConstructor(objNewInstance2.getClass(),
												resources.getDisplayMetrics().getClass(),
												resources.getConfiguration().getClass())
										.newInstance(objNewInstance2, resources.getDisplayMetrics(),
												resources.getConfiguration());
								ApkChildItem apkChildItem2 = new ApkChildItem();
								if (applicationInfo == null) {
									LogUtil.warnTagged(logTag, "apkFileInfoData is null for " + str);
								} else {
									// Icon ID 0 means the manifest declares no icon; past maxIcons
									// no more icons are decoded.
									if (applicationInfo.icon == 0 || iconLoadCount >= maxIcons) {
										apkChildItem2.noIcon = true;
									} else {
										try {
											apkChildItem2.icon = AppUtils.scaleIcon(iconSize, this.context,
													((Resources) objNewInstance3).getDrawable(applicationInfo.icon));
											iconLoadCount++;
										} catch (Exception e2) {
											LogUtil.warnTagged(logTag,
													"Failed to get apk icon for " + str + ", " + (e2.getMessage()));
											apkChildItem2.noIcon = true;
										}
									}
									// A blank label falls back to the package name; with no label
									// resource the file name minus its extension is used, e.g.
									// /sdcard/MyApp.apk gives MyApp.
									if (applicationInfo.labelRes != 0) {
										String strTrim = ((String) ((Resources) objNewInstance3)
												.getText(applicationInfo.labelRes));
										apkChildItem2.appName = strTrim.trim().length() == 0 ? applicationInfo.packageName
												: strTrim;
									} else {
										String name = new File(str).getName();
										apkChildItem2.appName = name.substring(0, name.lastIndexOf("."));
									}
									apkChildItem2.pkgName = applicationInfo.packageName;
									// Version data comes from PackageManager rather than the
									// parsed package; if it returns null the version fields stay
									// unset.
									PackageInfo packageArchiveInfo = this.context.getPackageManager()
											.getPackageArchiveInfo(str, 1);
									if (packageArchiveInfo != null) {
										apkChildItem2.versionName = packageArchiveInfo.versionName;
										apkChildItem2.versionCode = packageArchiveInfo.versionCode;
									}
									apkChildItem = apkChildItem2;
								}
							}
						}
					} catch (Exception e3) {
						LogUtil.warnTagged(logTag, "Failed to get apk info for " + str + ", " + e3.getMessage());
					}
				}
				// The fallback runs only when reflection is unusable; if reflection works but this
				// archive fails to parse, the method ends with null and scanDirectory marks the
				// file broken.
				if (!reflectionAvailable && apkChildItem == null) {
					try {
						PackageManager packageManager = this.context.getPackageManager();
						PackageInfo packageArchiveInfo2 = packageManager.getPackageArchiveInfo(str, 1);
						if (packageArchiveInfo2 == null) {
							// Retries through AppUtils2.getArchiveInfo with the absolute path when
							// the platform returns null.
							packageArchiveInfo2 = AppUtils2.getArchiveInfo(file2.getAbsolutePath());
						}
						if (packageArchiveInfo2 != null) {
							apkChildItem = new ApkChildItem();
							ApplicationInfo applicationInfo2 = packageArchiveInfo2.applicationInfo;
							String charSequence = null;
							if (applicationInfo2 != null) {
								// Pointing sourceDir and publicSourceDir at the archive lets
								// loadIcon and loadLabel read resources from the uninstalled file.
								applicationInfo2.sourceDir = str;
								applicationInfo2.publicSourceDir = str;
								if (iconLoadCount < maxIcons) {
									apkChildItem.icon = AppUtils.scaleIcon(iconSize,
											this.context, applicationInfo2.loadIcon(packageManager));
									iconLoadCount++;
								} else {
									apkChildItem.noIcon = true;
								}
								charSequence = applicationInfo2.loadLabel(packageManager).toString();
								if (charSequence == null) {
									charSequence = applicationInfo2.name;
								}
							}
							// Falls back to the package name when no ApplicationInfo came back.
							apkChildItem.appName = charSequence == null ? packageArchiveInfo2.packageName : charSequence;
							apkChildItem.pkgName = packageArchiveInfo2.packageName;
							apkChildItem.versionCode = packageArchiveInfo2.versionCode;
							apkChildItem.versionName = packageArchiveInfo2.versionName;
						}
					} catch (Exception e4) {
						e4.printStackTrace();
						apkChildItem = null;
					}
				}
				// Asks for a collection after each .apk attempt, whichever path ran.
				System.gc();
			} else {
				apkChildItem = null;
			}
			if (apkChildItem != null) {
				PackageManager packageManager2 = this.packageManager;
				String str2 = apkChildItem.pkgName;
				int i = apkChildItem.versionCode;
				// Install comparison: 1 when the installed versionCode equals the archive's, 3
				// when the archive is higher, 4 when lower, 2 when getPackageInfo throws, as for a
				// package that is not installed; e.g. archive 12 against installed 10 gives 3.
				int i2 = 1;
				try {
					int i3 = packageManager2.getPackageInfo(str2, 0).versionCode;
					if (i != i3) {
						i2 = i > i3 ? 3 : 4;
					}
				} catch (Exception e5) {
					LogUtil.debugTagged(logTag, "Failed to get install type, " + e5.getMessage());
					i2 = 2;
				}
				apkChildItem.installFlag = i2;

				// file and file2 name the same path, so time and size come from the archive
				// itself.
				apkChildItem.apkTime = file.lastModified();
				apkChildItem.apkSize = file.exists() ? file.length() : 0L;
				apkChildItem.fileName = str;
				apkChildItem.isApk = true;
				// Each comparison result picks its own string, formatted with the archive's
				// versionName; results 1 and 2 share apk_desc.
				if (i2 == 3) {
					str = this.context.getString(R.string.apk_desc_new, apkChildItem.versionName);
				} else {
					Context context = this.context;
					Object[] objArr = new Object[1];
					if (i2 == 4) {
						objArr[0] = apkChildItem.versionName;
						str = context.getString(R.string.apk_desc_old, objArr);
					} else {
						objArr[0] = apkChildItem.versionName;
						str = context.getString(R.string.apk_desc, objArr);
					}
				}
				apkChildItem.description = str;
			}
			return apkChildItem;
		}
		return null;
	}

	/**
	 * Depth-first walk in listFiles order; a file is handled only if its name ends in .apk. The
	 * listener must be an AppApkFragment, since it is cast to one to reach its uiHandler.
	 */
	public final void scanDirectory(File file) {
		if (this.finished) {
			return;
		}
		if (file.isFile()) {
			String name = file.getName();
			if (name.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
				this.scannedCount++;
				// The file that pushes the count past the limit is not loaded; it sets finished
				// and sends message 30 once, e.g. with a limit of 500 the 501st .apk stops the
				// scan.
				if (this.scannedCount > this.maxApkCount) {
					this.finished = true;
					if (this.listener != null) {
						Handler handler = ((AppApkFragment) this.listener).uiHandler;
						if (handler != null) {
							handler.obtainMessage(30).sendToTarget();
						}
					}
					return;
				}
				String absolutePath = file.getAbsolutePath();
				ApkChildItem apkChildItemLoadApkInfo = loadApkInfo(absolutePath);
				if (apkChildItemLoadApkInfo == null) {
					// Placeholder for an unreadable archive: name from the file name minus
					// extension, empty version, install flag 2, and isBroken set with the
					// apk_broken description.
					apkChildItemLoadApkInfo = new ApkChildItem();
					apkChildItemLoadApkInfo.appName = name.substring(0, name.lastIndexOf("."));
					apkChildItemLoadApkInfo.versionName = "";
					apkChildItemLoadApkInfo.installFlag = 2;
					apkChildItemLoadApkInfo.apkTime = file.lastModified();
					apkChildItemLoadApkInfo.apkSize = file.exists() ? file.length() : 0L;
					apkChildItemLoadApkInfo.fileName = absolutePath;
					apkChildItemLoadApkInfo.isApk = true;
					apkChildItemLoadApkInfo.description = this.context.getString(R.string.apk_broken);
					apkChildItemLoadApkInfo.isBroken = true;
				}
				LogUtil.infoTagged(logTag, apkChildItemLoadApkInfo.toString());
				// Message 1 carries the item, loaded or placeholder, to the fragment's handler.
				if (this.listener != null) {
					((AppApkFragment) this.listener).uiHandler
                            .obtainMessage(1, apkChildItemLoadApkInfo).sendToTarget();
				}
			}
			return;
		}
		File[] fileArrListFiles = file.listFiles();
		// listFiles gives null for unreadable directories and for non-directories; those and empty
		// directories end the branch.
		if (fileArrListFiles == null || fileArrListFiles.length <= 0) {
			return;
		}
		for (File file2 : fileArrListFiles) {
			scanDirectory(file2);
		}
	}
}
