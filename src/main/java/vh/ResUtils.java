package vh;

import android.content.res.Resources;

/** Looks up system resources by name. */
public final class ResUtils {
    private ResUtils() {
    }

    /** The system ("android") dimension of that name in pixels, 0 when the system has none. */
    public static int getDimensionPixelSize(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
