package app.icon;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationBuilder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.parentalcontrol.ParentalControlPrefs;
import common.NotificationUtils;

/**
 * Notification and toast helpers of web threat protection: the small icon and channel of a
 * notice, and the toasts shown over a browser or the store app.
 */
public final class NotificationChannelSetup {

    private NotificationChannelSetup() {
    }

    /** Small icon and channel for a notice of the given level (see NotificationUtils.applyChannel). */
    public static void setupBuilder(int level, NotificationBuilder builder, Context context) {
        NotificationUtils.applyChannel(level, builder, context);
    }

    /** A plain system toast with the text of textRes; the icon is not shown by system toasts. */
    public static void showToast(Context context, int iconRes, int textRes, int duration) {
        Toast.makeText(context, context.getString(textRes), duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast of the icon and the message; with layoutRes other than -1 they are placed in that
     * layout, otherwise in a plain row.
     */
    public static void showCustomToast(Context context, int iconRes, int layoutRes, String message) {
        ViewGroup container = null;
        if (layoutRes != -1) {
            View inflated = LayoutInflater.from(context).inflate(layoutRes, null, false);
            if (inflated instanceof ViewGroup) {
                container = (ViewGroup) inflated;
            }
        }
        if (container == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            container = row;
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        container.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        container.addView(icon);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        container.addView(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(container);
        toast.show();
    }

    /** The hint shown over the store app where custom toasts are not possible. */
    public static void showPreInstallHint(Context context) {
        Toast.makeText(context, context.getString(R.string.pre_install_hint), Toast.LENGTH_LONG).show();
    }

    /** The same as setupBuilder. */
    public static void configureBadge(int level, NotificationBuilder builder, Context context) {
        NotificationUtils.applyChannel(level, builder, context);
    }

    /** Title, text and tap action of a notice (see NotificationUtils.setBuilderContent). */
    public static void applyContent(NotificationBuilder builder, CharSequence title, CharSequence text, PendingIntent tap) {
        NotificationUtils.setBuilderContent(builder, title, text, tap);
    }

    /** Makes the app's notification channels (API 26 and up; nothing when they exist). */
    public static void setupChannels(Context context) {
        AppUtils.setupNotifications(context);
    }

    /**
     * Whether Web Guard's VPN is meant to run, so that its service is worth checking again a
     * moment after the accessibility service came back.
     */
    public static boolean shouldDelayCheck(Context context) {
        return ParentalControlPrefs.isVpnEnabled();
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Lets a dialog-style screen span the width of the display, less 5% on each side. */
    public static void adjustWindow(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.width = (int) (getScreenWidth(activity) * 0.9f);
        activity.getWindow().setAttributes(params);
    }
}
