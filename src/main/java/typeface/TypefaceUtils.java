package typeface;

import android.graphics.Typeface;
import android.os.Build;

/**
 * Faces for input fields: bold (weight 700) once a field has text, regular (weight 400) when it is
 * empty, keeping the field's italic style.
 */
public final class TypefaceUtils {
	public static final int WEIGHT_REGULAR = 400;
	public static final int WEIGHT_BOLD = 700;

	public static Typeface boldTypeface(boolean italic) {
		return create(WEIGHT_BOLD, italic);
	}

	public static Typeface regularTypeface(boolean italic) {
		return create(WEIGHT_REGULAR, italic);
	}

	private static Typeface create(int weight, boolean italic) {
		if (Build.VERSION.SDK_INT >= 28) {
			return Typeface.create(Typeface.DEFAULT, weight, italic);
		}
		int style = weight >= WEIGHT_BOLD ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
		return Typeface.create(Typeface.DEFAULT, style);
	}
}
