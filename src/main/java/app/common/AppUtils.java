/*
 * Bundles app-wide static helpers with an abstract curve type. The curve half is a small
 * hierarchy: createCurve picks a MonotonicCurve, LinearCurve or ConstantCurve subclass, and
 * callers evaluate it through the four abstract methods. The helper half scales bitmaps, renders
 * compiled XML attribute values, filters labels, prints bundles, starts settings screens, sends
 * local broadcasts and closes streams. Login tracking shares the static loginSource:
 * trackLoginTrigger stores the source so that a later trackLoginSuccess reports the same one.
 */
package app.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;

import app.axml.AxmlParser;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.core2.AppLogger;
import app.curve.ConstantCurve;
import app.curve.LinearCurve;
import app.curve.MonotonicCurve;
import text.StringUtils2;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.io.Closeable;
import java.util.Arrays;
import java.util.regex.Pattern;

public abstract class AppUtils {
    /**
     * Source of the most recent login attempt, written by trackLoginTrigger and read by
     * trackLoginSuccess; it may be null until a trigger is tracked.
     */
    public static String loginSource;
    public static int state;

    /**
     * Pre-install scan lookups that failed in a row; the fifth failure is reported and the count
     * starts again (PreinstallScanCoroutine).
     */
    public static int failureCount;

    /**
     * Whether the pre-install scan should ask the reputation server about a store app: only when
     * the store page named it (an empty name has nothing to look up) and it is not this app.
     */
    public static boolean shouldCheck(String target) {
        if (target == null || target.trim().isEmpty()) {
            return false;
        }
        android.content.Context context = app.core2.AppGlobals.appContext;
        return context == null || !target.equals(context.getPackageName());
    }
    // Multipliers for the radix bits of a complex (dimension or fraction) value
    public static final float[] RADIX_MULTS = {0.00390625F, 3.051758e-05F, 1.192093e-07F, 4.656613e-10F};
    /**
     * Unit suffixes indexed by the low four bits of a dimension value; slots with no unit add an
     * empty suffix. FRACTION_UNITS works the same way for fractions.
     */
    public static final String[] DIMENSION_UNITS = {"px", "dip", "sp", "pt", "in", "mm", "", ""};
    public static final String[] FRACTION_UNITS = {"%", "%p", "", "", "", "", "", ""};

    /**
     * Evaluation methods implemented by the curve subclasses that createCurve returns.
     */
    public abstract double valueAt(double t);

    public abstract void fillValues(double t, float[] out);

    public abstract void fillPosition(double[] out, double t);

    public abstract void fillSlope(double[] out, double t);

    /**
     * A single sample always yields a constant curve, whatever type asks for. Otherwise type 0
     * gives a monotonic curve, 2 gives a constant one built from the first sample, and any other
     * value gives a linear one.
     */
    public static AppUtils createCurve(int type, double[] times, double[][] values) {
        if (times.length == 1) {
            type = 2;
        }
        if (type == 0) {
            return new MonotonicCurve(times, values);
        }
        if (type != 2) {
            return new LinearCurve(times, values);
        }
        return new ConstantCurve(values[0], times[0]);
    }

    /**
     * Shrinks a bitmap drawable so that its larger side fits maxSizeDp, keeping the aspect ratio
     * and never enlarging. It returns null for a null drawable, a null context or a zero size, and
     * returns the original drawable when it has no bitmap or already fits. Example: 48dp at
     * density 2 is 96px, so a 192x96 bitmap gets scale min(0.5, 1.0) = 0.5 and becomes 96x48.
     */
    public static BitmapDrawable scaleDownDrawable(Context context, BitmapDrawable drawable, int maxSizeDp) {
        if (drawable != null && context != null && maxSizeDp != 0) {
            float sizeDp = maxSizeDp;
            // Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before
            // truncating.
            int maxSizePx = sizeDp == 0.0F ? 0 : (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5F);
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null) {
                return drawable;
            }
            float maxSize = maxSizePx * 1.0F;
            float scale = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());
            // A scale of 1 or more means both sides already fit, so the same instance is returned.
            if (scale >= 1.0F) {
                return drawable;
            }
            return new BitmapDrawable(context.getResources(),
                    Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale),
                    true));
        }
        return null;
    }

    // Renders a compiled XML attribute value according to its resource value type
    public static String formatAttributeValue(AxmlParser parser, int index) {
        // Reads the type at offset 3 and the raw data at offset 4 from the attribute's start in
        // parser.attributes.
        int offset = parser.getAttributeOffset(index);
        int valueType = parser.attributes[offset + 3];
        int dataOffset = parser.getAttributeOffset(index);
        int data = parser.attributes[dataOffset + 4];
        if (valueType == 3) {
            return parser.getAttributeValue(index);
        }
        String androidPrefix = "android:";
        // Attribute and resource references print as eight-digit hex ids, with the android: prefix
        // only when the top byte of the id is 1.
        if (valueType == 2) {
            return String.format("?%s%08X", data >>> 24 != 1 ? "" : androidPrefix, Integer.valueOf(data));
        }
        if (valueType == 1) {
            return String.format("@%s%08X", data >>> 24 != 1 ? "" : androidPrefix, Integer.valueOf(data));
        }
        if (valueType == 4) {
            return String.valueOf(Float.intBitsToFloat(data));
        }
        if (valueType == 17) {
            return String.format("0x%08X", Integer.valueOf(data));
        }
        if (valueType == 18) {
            return data != 0 ? "true" : "false";
        }
        // Complex values keep a mantissa in the bits above the low byte, a radix index in bits 4
        // and 5, and a unit index in the low four bits. Example: data 0xA01 gives 0xA00 = 2560,
        // times 0.00390625 = 10.0, with unit index 1, so the result is "10.0dip".
        float[] radixMults = RADIX_MULTS;
        if (valueType == 5) {
            return Float.toString((data & ~0xff) * radixMults[3 & data >> 4]) + DIMENSION_UNITS[data & 0xf];
        }
        if (valueType == 6) {
            return Float.toString((data & ~0xff) * radixMults[3 & data >> 4]) + FRACTION_UNITS[data & 0xf];
        }
        // This range is checked before the wider 16 to 31 range, so these types print as
        // #-prefixed eight-digit hex instead of decimal.
        if (valueType >= 28 && valueType <= 31) {
            return String.format("#%08X", Integer.valueOf(data));
        }
        if (valueType >= 16 && valueType <= 31) {
            return String.valueOf(data);
        }
        // Any other type falls back to showing the raw data and the type code in hex.
        return String.format("<0x%X, type 0x%02X>", Integer.valueOf(data), Integer.valueOf(valueType));
    }

    // False for empty text, ellipsized text and text starting or ending with a percentage
    public static boolean isValidLabel(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        if (StringUtils2.contains(text, "\u2026", false)) {
            return false;
        }
        if (StringUtils2.contains(text, "...", false)) {
            return false;
        }
        // A number followed by a percent sign at either end rejects the label, e.g. "Scanning 45%"
        // or "50% done"; "Save 50% now" still passes.
        Pattern trailingPercent = Pattern.compile("[0-9]+%$");
        if (trailingPercent.matcher(text).find()) {
            return false;
        }
        Pattern leadingPercent = Pattern.compile("^[0-9]+%");
        return !leadingPercent.matcher(text).find();
    }

    /**
     * Formats a bundle like "Bundle[a=1, b=[1, 2]]", printing arrays element by element and nested
     * bundles recursively. A null bundle gives "Bundle[null]" and an empty one gives "Bundle[]".
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder builder = new StringBuilder("Bundle[");
        if (bundle == null) {
            builder.append("null");
        } else {
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append(key);
                builder.append('=');
                Object value = bundle.get(key);
                // Arrays need Arrays.toString, because their own toString shows only the type and
                // identity hash.
                if (value instanceof int[]) {
                    builder.append(Arrays.toString((int[]) value));
                } else if (value instanceof byte[]) {
                    builder.append(Arrays.toString((byte[]) value));
                } else if (value instanceof boolean[]) {
                    builder.append(Arrays.toString((boolean[]) value));
                } else if (value instanceof short[]) {
                    builder.append(Arrays.toString((short[]) value));
                } else if (value instanceof long[]) {
                    builder.append(Arrays.toString((long[]) value));
                } else if (value instanceof float[]) {
                    builder.append(Arrays.toString((float[]) value));
                } else if (value instanceof double[]) {
                    builder.append(Arrays.toString((double[]) value));
                } else if (value instanceof String[]) {
                    builder.append(Arrays.toString((String[]) value));
                } else if (value instanceof CharSequence[]) {
                    builder.append(Arrays.toString((CharSequence[]) value));
                } else if (value instanceof Parcelable[]) {
                    builder.append(Arrays.toString((Parcelable[]) value));
                } else if (value instanceof Bundle) {
                    builder.append(bundleToString((Bundle) value));
                } else {
                    builder.append(value);
                }
                first = false;
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Starts the screen for the given intent action in a new task, so a non-activity context
     * works. Any failure, such as no matching activity, is logged and returns false.
     */
    public static boolean openSettings(Context context, String action) {
        try {
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLogger.error("go to setting exception: ".concat(action));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Goes back to the premium features screen from a page that was opened from it (the page
     * finishes).
     */
    public static void openPremiumFeatures(Activity activity) {
        Intent intent = new Intent(activity, com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Registers with the app's LocalBroadcastManager; a null context or receiver is skipped
     * without registering or logging.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context != null && receiver != null) {
            AppLogger.info("registerLocalBroadcastReceiver: " + receiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /** Undoes registerLocalReceiver; a null context or receiver is ignored. */
    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            AppLogger.info("unregisterLocalBroadcastReceiver: " + receiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * Broadcasts within the process. The log entry is written only after a successful send, and
     * exceptions are printed rather than thrown.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            AppLogger.info("sendLocalBroadcast: " + intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports login success under the source recorded by the last trackLoginTrigger, or under an
     * empty string if none has been stored.
     */
    public static void trackLoginSuccess(Activity activity) {
        if (loginSource == null) {
            loginSource = "";
        }
        FireBaseTracker.getInstance(activity).trackLoginSucc(loginSource);
    }

    public static void trackLoginTrigger(Context context, String source) {
        AppUtils.loginSource = source;
        FireBaseTracker.getInstance(context).trackLoginTrigger(AppUtils.loginSource);
    }

    /**
     * Closes the resource if it is present; errors from close are printed and never propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
