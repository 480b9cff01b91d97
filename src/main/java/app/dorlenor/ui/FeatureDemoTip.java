/*
 * Holds the static window state of a feature demo overlay and removes it from its WindowManager
 * when hide() is called.
 */
package app.dorlenor.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.FeatureDemoBackView;

import app.core2.AppLogger;

public final class FeatureDemoTip {

    public Activity activity = null;
    public boolean pendingDismiss = false;
    public final FeatureDemoListener listener = new FeatureDemoListener(this, 1);

    /**
     * Acts only while isShowing is true and backLayout is set; an IllegalArgumentException from
     * removeView, as for a view that is not attached, is printed and isShowing still becomes
     * false, so a repeat call does nothing.
     */
    public static void hide() {
        AppLogger.infoTagged("FeatureDemoBackView", "hide " + isShowing);
        if (isShowing && backLayout != null) {
            try {
                AppLogger.infoTagged("FeatureDemoBackView", "hidePopupWindow");
                windowManager.removeView(backLayout);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            isShowing = false;
        }
    }

    /**
     * These statics are shared by every caller, and nothing in this class assigns them.
     */
    public static boolean isShowing;
    public static FeatureDemoBackView.FeatureDemoBackLayout backLayout;
    public static View view;
    public static WindowManager windowManager;
}
