package com.pelsavio.landedor_sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Map;

/**
 * Runtime permission checks for the chat's viewers, which save pictures and videos to the album.
 */
public final class PermissionUtils {
	private PermissionUtils() {
	}

	/**
	 * Permissions needed to write into the shared album. From Q on, files go through MediaStore
	 * under the app's own relative path, which needs no permission at all.
	 */
	public static String[] getAlbumPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return new String[0];
		}
		return new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	}

	public static boolean hasSelfPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** True when the launcher's answer grants every permission that was asked for. */
	public static boolean verifyPermissions(Map<String, Boolean> result) {
		if (result == null) {
			return false;
		}
		for (Boolean granted : result.values()) {
			if (granted == null || !granted) {
				return false;
			}
		}
		return true;
	}
}
