package com.bumptech.glide;

import app.constants.ShortcutActionListener;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * The program's shared helpers: Room queries, store and Play services checks, document provider
 * look-ups, the colour space tables of the CAM16 colour model and the step of the lost-device
 * protection set-up flow.
 */
public final class PlatformHelpers
{
	/**
	 * Step of the lost-device protection set-up flow that the screen resumes at: 0 none,
	 * 1 back from login, 2 permissions, 3 device admin, 4/5 switch changes.
	 */
	public static int lostDeviceSetupStep = 0;

	/** Linear sRGB to XYZ. */
	public static final float[][] SRGB_TO_XYZ = {
		{ 0.41233895f, 0.35762064f, 0.18051042f },
		{ 0.2126f, 0.7152f, 0.0722f },
		{ 0.01932141f, 0.11916382f, 0.95034478f },
	};

	/** XYZ to CAM16 cone responses. */
	public static final float[][] XYZ_TO_CAM16RGB = {
		{ 0.401288f, 0.650173f, -0.051461f },
		{ -0.250268f, 1.204414f, 0.045854f },
		{ -0.002079f, 0.048952f, 0.953127f },
	};

	/** CAM16 cone responses to XYZ. */
	public static final float[][] CAM16RGB_TO_XYZ = {
		{ 1.8620678f, -1.0112547f, 0.14918678f },
		{ 0.38752654f, 0.62144744f, -0.00897398f },
		{ -0.01584150f, -0.03412294f, 1.0499644f },
	};

	private PlatformHelpers() {
	}

	/** Runs a Room query; with {@code maybeCopy} a windowed cursor is copied into memory. */
	public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
		return DBUtil.query(db, query, maybeCopy, null);
	}

	private static boolean isEnabledPackage(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return info.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Whether the Play Store app is installed and enabled. */
	public static boolean isPlayStoreEnabled(Context context) {
		return context != null && isEnabledPackage(context, "com.android.vending");
	}

	/** Whether Google Play services are installed and enabled. */
	public static boolean isPlayServicesEnabled(Context context) {
		return context != null && isEnabledPackage(context, "com.google.android.gms");
	}

	/** One text column of a content URI (null when missing or unreadable). */
	public static String queryString(Context context, Uri uri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Whether a document URI can be written: write permission and a writable document. */
	public static boolean canWrite(Context context, Uri uri) {
		if (context.checkCallingOrSelfUriPermission(uri, android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		String type = queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
		if (TextUtils.isEmpty(type)) {
			return false;
		}
		int flags = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { DocumentsContract.Document.COLUMN_FLAGS }, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				flags = (int) cursor.getLong(0);
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
			return true;
		}
		if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type)
				&& (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
			return true;
		}
		return !TextUtils.isEmpty(type) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
	}

	/** An sRGB channel (0..255) made linear, on a 0..100 scale. */
	public static float linearized(int channel) {
		float normalized = channel / 255.0f;
		if (normalized <= 0.040449936f) {
			return normalized / 12.92f * 100.0f;
		}
		return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
	}

	/**
	 * Status of uninstall protection: 0 signed out, 1 device admin off, 2 on, 3 off because
	 * the user asked for it ({@code disabled}).
	 */
	public static int uninstallProtectionStatus(Context context, boolean deviceAdminActive, boolean disabled, boolean loggedIn) {
		if (!loggedIn) {
			return 0;
		}
		if (disabled) {
			return 3;
		}
		return deviceAdminActive ? 2 : 1;
	}

	/**
	 * A thread-safe pool of up to size objects made by factory: acquire() gives a pooled one or a
	 * new one, release(obj) gives it back (what Glide's FactoryPools.threadSafe does).
	 */
	public static FactoryPool threadSafePool(int size, ShortcutActionListener factory) {
		return new FactoryPool(size, factory);
	}

	/** The pool of {@link #threadSafePool}. */
	public static final class FactoryPool {
		private final androidx.core.util.Pools.SynchronizedPool<Object> pool;
		private final ShortcutActionListener factory;

		FactoryPool(int size, ShortcutActionListener factory) {
			this.pool = new androidx.core.util.Pools.SynchronizedPool<>(size);
			this.factory = factory;
		}

		public Object acquire() {
			Object pooled = pool.acquire();
			return pooled != null ? pooled : factory.create();
		}

		public boolean release(Object instance) {
			return pool.release(instance);
		}
	}
}
