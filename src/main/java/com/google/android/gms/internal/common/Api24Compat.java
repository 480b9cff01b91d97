package com.google.android.gms.internal.common;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Html;
import android.text.Spanned;

/**
 * The program's helper for HTML text and key generation settings (API 24 calls).
 */
public final class Api24Compat
{
	private Api24Compat() {
	}

	/** HTML text as styled text (the API 24 form with legacy mode where it exists). */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtmlLegacy(String html) {
		if (Build.VERSION.SDK_INT >= 24) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(html);
	}

	/** A fingerprint key stops working when a new fingerprint is enrolled (API 24+). */
	public static KeyGenParameterSpec.Builder invalidatedByBiometricEnrollment(KeyGenParameterSpec.Builder builder) {
		return builder.setInvalidatedByBiometricEnrollment(true);
	}
}
