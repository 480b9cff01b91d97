package com.pelsavio.tmmssuite.util;

import app.coroutine.AppScope;

/**
 * Log tags of classes: the simple name, cut to Android's 23 characters (as AppScope.tagOf).
 */
public final class LogTagUtil {

	private LogTagUtil() {
	}

	public static String getTag(Class<?> cls) {
		return AppScope.tagOf(cls);
	}

	public static String makeLogTag(Class<?> cls) {
		return AppScope.tagOf(cls);
	}

	public static String makeTag(Class<?> cls) {
		return AppScope.tagOf(cls);
	}

	public static String tagFor(Class<?> cls) {
		return AppScope.tagOf(cls);
	}
}
