package com.google.android.exoplayer2.mediacodec;

import android.content.res.Resources;

/**
 * Color lookup for API 23 and up, where {@link Resources#getColor(int, Resources.Theme)} takes a
 * theme; no theme is applied.
 */
public final class ColorCompat {
	private ColorCompat() {
	}

	public static int getColor(Resources resources, int colorId) {
		return resources.getColor(colorId, null);
	}
}
