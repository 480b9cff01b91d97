package compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource with the theme given (or none), as ResourcesCompat does.
 */
public final class DrawableLoader {
	private DrawableLoader() {
	}

	public static Drawable drawableFromResource(Resources resources, int id, Resources.Theme theme) {
		return resources.getDrawable(id, theme);
	}
}
