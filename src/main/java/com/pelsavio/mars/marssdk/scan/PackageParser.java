package com.pelsavio.mars.marssdk.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.security.MessageDigest;

/**
 * Reads what the engine needs to know about a package or an APK file: its package name, version
 * code, and the SHA-1 of its signing certificate. The key is either an installed package name or
 * the path of an APK file.
 */
public final class PackageParser {
	private static Context sContext;

	private PackageParser() {
	}

	public static void setContext(Context context) {
		sContext = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : null;
	}

	/** Info for an installed package name or an APK path; null when neither can be read. */
	@SuppressLint("PackageManagerGetSignatures")
	public static PkgInfo getPackageInfo(String key) {
		if (sContext == null || key == null) {
			return null;
		}
		PackageManager pm = sContext.getPackageManager();
		PackageInfo info = null;
		try {
			if (key.endsWith(".apk") || new File(key).isFile()) {
				info = pm.getPackageArchiveInfo(key, PackageManager.GET_SIGNATURES);
			} else {
				info = pm.getPackageInfo(key, PackageManager.GET_SIGNATURES);
			}
		} catch (Exception e) {
			info = null;
		}
		return info != null ? new PkgInfo(info) : null;
	}

	/** Hex SHA-1 of the first signing certificate, or "" when there is none. */
	static String sha1Of(Signature[] signatures) {
		if (signatures == null || signatures.length == 0) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static final class PkgInfo {
		private final PackageInfo info;

		PkgInfo(PackageInfo info) {
			this.info = info;
		}

		public String getPackageName() {
			return info.packageName;
		}

		public long getVersionCode() {
			return info.versionCode;
		}

		public String getPubkeySha1() {
			return sha1Of(info.signatures);
		}
	}
}
