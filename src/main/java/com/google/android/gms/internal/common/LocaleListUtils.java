package com.google.android.gms.internal.common;

import android.os.LocaleList;

import java.util.Locale;

/** Helpers for the device's list of preferred locales. */
public final class LocaleListUtils {

	private LocaleListUtils() {
	}

	/** The user's first preferred locale, or the default locale when the list is empty. */
	public static Locale primaryLocale(LocaleList localeList) {
		if (localeList == null || localeList.isEmpty()) {
			return Locale.getDefault();
		}
		return localeList.get(0);
	}
}
