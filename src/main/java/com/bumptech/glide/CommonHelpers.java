package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.core2.AppGlobals;

/**
 * The program's shared helpers: screens opened by class name, list membership, key derivation from
 * a seed, hex, HMAC, JSON field readers, device ids and small checks.
 */
public final class CommonHelpers
{
	/** Class name of the purchase screen. */
	public static final String PURCHASE_ACTIVITY = "com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity";

	/** Class name of the web guard (content shield) screen. */
	public static final String CONTENT_SHIELD_ACTIVITY = "com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity";

	/** Preferences of the device ids and the debug log switch. */
	public static final String PREFS = "device_helper_prefs";

	/** Callbacks that the application sets at start-up (the log store looks for them). */
	public static Object logCallbacks;

	private CommonHelpers() {
	}

	// ---------------------------------------------------------------- screens

	/** The purchase screen, opened from {@code from} (the page that asks for it). */
	public static Intent v(Context context, String from) {
		Intent intent = new Intent().setClassName(context, PURCHASE_ACTIVITY);
		intent.putExtra("from", from);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/** Opens the web guard screen, where the user turns the protection (VPN) on. */
	public static void openWebGuard(Context context) {
		Intent intent = new Intent().setClassName(context, CONTENT_SHIELD_ACTIVITY);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			Log.e("CommonHelpers", "cannot open the web guard screen", e);
		}
	}

	// ---------------------------------------------------------------- lists

	/** Whether the collection holds the item (a null collection holds nothing). */
	public static boolean contains(Object item, Collection<?> collection) {
		return collection != null && collection.contains(item);
	}

	/** Whether the collection holds the item (a null collection holds nothing). */
	public static boolean containsItem(Object item, Collection<?> collection) {
		return contains(item, collection);
	}

	/** Adds the item to the collection unless it is there already. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void addIfAbsent(Object item, Collection collection) {
		if (collection != null && !collection.contains(item)) {
			collection.add(item);
		}
	}

	// ---------------------------------------------------------------- keys and hashes

	/** A key derived from a seed: the SHA-256 digest of the seed, as lowercase hex. */
	public static String keyFromSeed(String seed) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return hex(md.digest(seed.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		char[] digits = "0123456789abcdef".toCharArray();
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(digits[(b >> 4) & 15]).append(digits[b & 15]);
		}
		return sb.toString();
	}

	/** Hex text to bytes. */
	public static byte[] hexToBytes(String hexText) {
		int len = hexText.length();
		if (len % 2 != 0) {
			throw new IllegalArgumentException("hex text of odd length");
		}
		byte[] out = new byte[len / 2];
		for (int k = 0; k < len; k += 2) {
			int hi = Character.digit(hexText.charAt(k), 16);
			int lo = Character.digit(hexText.charAt(k + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex digit at " + k);
			}
			out[k / 2] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** HMAC-SHA256 of the data with the key, Base64 without line breaks. */
	public static String hmacSha256Base64(byte[] key, byte[] data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
	}

	// ---------------------------------------------------------------- JSON

	/** A required string field: missing or null throws. */
	public static String requireString(JSONObject json, String field) throws JSONException {
		if (!json.has(field)) {
			throw new JSONException("field \"" + field + "\" not found in json object");
		}
		Object value = json.get(field);
		if (value == JSONObject.NULL) {
			throw new JSONException("field \"" + field + "\" is mapped to a null value");
		}
		return json.getString(field);
	}

	/** An optional string field (null when missing or null). */
	public static String optString(JSONObject json, String field) throws JSONException {
		if (!json.has(field) || json.isNull(field)) {
			return null;
		}
		return json.getString(field);
	}

	/** An optional long field (null when missing or null). */
	public static Long optLong(JSONObject json, String field) throws JSONException {
		if (!json.has(field) || json.isNull(field)) {
			return null;
		}
		return json.getLong(field);
	}

	// ---------------------------------------------------------------- checks

	/** Requires a condition of an argument. */
	public static void checkArgument(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Whether a combination of biometric authenticators is supported on this device's API:
	 * strong or weak biometrics, either with the device credential, the device credential alone
	 * from API 30, or none (0).
	 */
	public static boolean isAuthenticatorCombinationSupported(int authenticators) {
		switch (authenticators) {
			case 0x000F:          // BIOMETRIC_STRONG
			case 0x00FF:          // BIOMETRIC_WEAK
			case 0x00FF | 0x8000: // BIOMETRIC_WEAK | DEVICE_CREDENTIAL
				return true;
			case 0x8000:          // DEVICE_CREDENTIAL
				return Build.VERSION.SDK_INT >= 30;
			case 0x000F | 0x8000: // BIOMETRIC_STRONG | DEVICE_CREDENTIAL
				return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
			default:
				return authenticators == 0;
		}
	}

	/** Reports an error that the caller swallows. */
	public static void logSwallowed(Throwable throwable) {
		Log.w("CommonHelpers", "interrupted", throwable);
	}

	/**
	 * The certificate sets of a resource: an array of string arrays of Base64 certificates
	 * (resource id 0 gives none).
	 */
	public static List<List<byte[]>> certificatesOf(Resources resources, int resId) {
		if (resId == 0) {
			return Collections.emptyList();
		}
		TypedArray typedArray = resources.obtainTypedArray(resId);
		try {
			if (typedArray.length() == 0) {
				return Collections.emptyList();
			}
			List<List<byte[]>> result = new ArrayList<>();
			if (typedArray.getType(0) == android.util.TypedValue.TYPE_REFERENCE) {
				for (int k = 0; k < typedArray.length(); k++) {
					int certId = typedArray.getResourceId(k, 0);
					if (certId != 0) {
						result.add(certs(resources.getStringArray(certId)));
					}
				}
			} else {
				result.add(certs(resources.getStringArray(resId)));
			}
			return result;
		} finally {
			typedArray.recycle();
		}
	}

	private static List<byte[]> certs(String[] strings) {
		List<byte[]> list = new ArrayList<>();
		for (String s : strings) {
			list.add(Base64.decode(s, Base64.DEFAULT));
		}
		return list;
	}

	// ---------------------------------------------------------------- device

	private static SharedPreferences prefs(Context context) {
		Context app = context.getApplicationContext();
		return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The SIM's subscriber id (IMSI), "" when unknown or not allowed. */
	@SuppressWarnings("MissingPermission")
	public static String subscriberId() {
		Context context = AppGlobals.appContext;
		if (context == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** This installation's device id: a random UUID made once and kept. */
	public static synchronized String deviceUuid(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString("device_uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_uuid", id).apply();
		}
		return id;
	}

	/** Turns the collection of debug logs on or off (kept across restarts). */
	public static void setDebugLogEnabled(Context context, boolean enabled) {
		SharedPreferences.Editor editor = prefs(context).edit().putBoolean("debug_log_enabled", enabled);
		if (enabled) {
			editor.putLong("debug_log_start_time", System.currentTimeMillis());
		}
		editor.apply();
	}
}
