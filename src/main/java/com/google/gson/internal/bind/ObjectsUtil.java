package com.google.gson.internal.bind;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

/**
 * The program's null checks and small shared helpers under their readable names; they do what
 * the matching members of {@link RuntimeHelpers} do.
 */
public final class ObjectsUtil
{
	/** Id of the "pattern update failed" notification. */
	public static final int UPDATE_FAIL_NOTIFICATION_ID = 32222;

	private ObjectsUtil() {
	}

	public static void checkParameterNotNull(Object value, String paramName) {
		RuntimeHelpers.j(value, paramName);
	}

	public static void checkNotNullParameter(Object value, String paramName) {
		RuntimeHelpers.j(value, paramName);
	}

	public static void j(Object value, String paramName) {
		RuntimeHelpers.j(value, paramName);
	}

	public static void checkNotNull(Object value) {
		RuntimeHelpers.g(value);
	}

	public static void checkNotNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException(name + " must not be null");
		}
	}

	public static void checkNotNullExpressionValue(Object value, String expression) {
		RuntimeHelpers.i(value, expression);
	}

	public static void checkNotNullValue(Object value, String expression) {
		RuntimeHelpers.i(value, expression);
	}

	public static void checkExpressionNotNull(Object value, String expression) {
		RuntimeHelpers.i(value, expression);
	}

	/** Thrown for a field that must be set but is not. */
	public static void requireNonNullField(String fieldName) {
		throw new NullPointerException(fieldName + " must not be null");
	}

	public static void throwUninitializedProperty(String propertyName) {
		RuntimeHelpers.L(propertyName);
	}

	public static boolean areEqual(Object a, Object b) {
		return RuntimeHelpers.b(a, b);
	}

	/** {@code prefix + value}. */
	public static String concat(Object value, Object prefix) {
		return RuntimeHelpers.stringPlus(value, prefix);
	}

	/** Whether the promotion notifications of a feature may be shown: the feature runs. */
	public static boolean isPromoEnabled(Context context, int featureId) {
		return RuntimeHelpers.B(context, featureId);
	}

	public static String getAppVersion() {
		return RuntimeHelpers.w();
	}

	public static String toBase64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static void cancelUpdateFailNotification(Context context) {
		if (context == null) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(UPDATE_FAIL_NOTIFICATION_ID);
		}
	}

	/** A pattern update succeeded: the notice of an earlier failed update goes away. */
	public static void notifyUpdateState(Context context) {
		cancelUpdateFailNotification(context);
	}

	/**
	 * A manual update ended without new patterns (nothing to update, or cancelled): the notice
	 * of an earlier failed update is stale and goes away.
	 */
	public static void handleUpdateError(Context context) {
		cancelUpdateFailNotification(context);
	}
}
