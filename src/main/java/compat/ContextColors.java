package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/**
 * Colours, drawables, permissions and the main executor of a context, read the same way on every
 * Android version.
 */
public final class ContextColors {

	private ContextColors() {
	}

	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	public static Drawable getDrawable(Context context, int drawableRes) {
		return ContextCompat.getDrawable(context, drawableRes);
	}

	/** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
	public static int checkSelfPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}

	public static Executor getMainExecutor(Context context) {
		return ContextCompat.getMainExecutor(context);
	}
}
