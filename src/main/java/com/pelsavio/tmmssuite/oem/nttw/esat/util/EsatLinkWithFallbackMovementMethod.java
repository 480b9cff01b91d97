/*
 * Handles taps on URL spans in a TextView. When the finger lifts over a link, the tap offset is
 * mapped to a URLSpan. If an installed activity can view that URL, the normal LinkMovementMethod
 * behaviour opens it; otherwise an allowed http or https URL opens in EsatFallbackWebViewActivity
 * and any other URL shows a toast. All other touch events go straight to the superclass.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;

/**
 * Subclasses {@link LinkMovementMethod} to support links which cannot be opened automatically
 * on the current system because no associated package is installed. Allowed network links
 * are opened in {@link EsatFallbackWebViewActivity} instead.
 */
public class EsatLinkWithFallbackMovementMethod extends LinkMovementMethod {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MovementMethod sInstance;

    /**
     * Maps the touch position to a character offset in the widget's layout.
     */
    private static int getCharOffsetForTouchPosition(TextView widget, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Converts view coordinates to layout coordinates. For example, x 50 with left padding 10
        // and scrollX 5 becomes x 45 in the layout.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical((int) y);
        return layout.getOffsetForHorizontal(line, x);
    }

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new EsatLinkWithFallbackMovementMethod();
        }
        return sInstance;
    }

    /**
     * Returns an empty string when no URLSpan covers the offset, and the first span's URL when
     * several overlap.
     */
    private static String getUrlAtOffset(Spannable spannable, int offset) {
        URLSpan[] spans = spannable.getSpans(offset, offset, URLSpan.class);
        if (spans.length <= 0) {
            return "";
        }
        return spans[0].getURL();
    }

    /**
     * True when at least one activity resolves an ACTION_VIEW intent for the URL; flags 0 adds no
     * extra query options.
     */
    private static boolean isPackageAvailableForScheme(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();

        final int flags = 0;
        return !packageManager.queryIntentActivities(intent, flags).isEmpty();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        // Only ACTION_UP opens links; down and move events keep the superclass's handling.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, spannable, event);
        }

        int off = getCharOffsetForTouchPosition(widget, event);
        String url = getUrlAtOffset(spannable, off);
        if (url.isEmpty()) {
            return super.onTouchEvent(widget, spannable, event);
        }

        Context context = widget.getContext();
        if (isPackageAvailableForScheme(context, url)) {
            return super.onTouchEvent(widget, spannable, event);
        }

        // A URL with no viewer that fails the allow check, or is not http or https, is consumed
        // with a toast, so the superclass never tries to open it.
        if (!new EsatUrlChecker().isAllowed(url) || !URLUtil.isNetworkUrl(url)) {
            Toast.makeText(context, R.string.toast_error_message_for_no_associate_package,
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        Intent fallbackIntent = new Intent(context, EsatFallbackWebViewActivity.class)
                .putExtra(EsatFallbackWebViewActivity.EXTRA_KEY_URL, url);
        context.startActivity(fallbackIntent);

        return true;
    }
}
