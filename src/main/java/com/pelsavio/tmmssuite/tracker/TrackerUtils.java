package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

import com.tencent.mmkv.MMKV;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Helpers of the tracker and pattern code: the app's data folder, where the special patterns are
 * unpacked, the device id (VID) store, path ids of storage folders and small platform checks.
 */
public final class TrackerUtils {
	/** The app's private data folder (its files folder), where pattern files are kept. */
	public static final String DATA_DIR = dataDir();
	/** The folder the bitmap patterns were last unpacked to. */
	public static String patternFolderPath = null;

	private TrackerUtils() {
	}

	private static String dataDir() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app != null) {
				return ((Context) app).getFilesDir().getAbsolutePath();
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	public static boolean isAndroidOOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/** java.util.Base64 is there from Android 8. */
	public static boolean useJavaBase64() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Stores the device id the licence server gave. */
	public static void setVid(String vid) {
		MMKV.defaultMMKV().putString("VID", vid);
	}

	/** A folder's identity: its canonical path, so two paths to one folder have one id. */
	public static String idOf(String path) {
		if (path == null) {
			return "";
		}
		try {
			return new File(path).getCanonicalPath();
		} catch (IOException e) {
			return new File(path).getAbsolutePath();
		}
	}

	public static String idOf(File file) {
		return file == null ? "" : idOf(file.getPath());
	}

	public static <T> T requireNonNull(T value, String name) {
		if (value == null) {
			throw new NullPointerException(name);
		}
		return value;
	}

	/** Closes the resource; a close failure is added to the failure that ended the block, if any. */
	public static void closeFinally(Closeable closeable, Throwable cause) {
		if (closeable == null) {
			return;
		}
		if (cause == null) {
			try {
				closeable.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return;
		}
		try {
			closeable.close();
		} catch (Throwable t) {
			cause.addSuppressed(t);
		}
	}
}
