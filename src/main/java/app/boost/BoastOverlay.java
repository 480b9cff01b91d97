/*
 * Shows a full-screen window titled with the stopping-apps text over other apps, and removes it
 * again. show() checks the overlay permission and the accessibility service against the SDK level,
 * stores the activity and context, builds the content, and adds a root FrameLayout through the
 * window manager. dismiss() releases the views, clears pending handler work on the result view,
 * removes the root, and resets every field. Both methods are synchronized and share the shown
 * flag, so a repeated show or dismiss does nothing.
 */
package app.boost;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core2.AppLogger;
import app.core2.DeviceUtils;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import layout.LayoutViews;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class BoastOverlay {
    /**
     * Static, so it holds whatever the latest show() assigned. dismiss() removes rootLayout
     * through it.
     */
    public static WindowManager windowManager;
    public BoastResultView resultView;

    public LayoutViews views;

    public FrameLayout rootLayout = null;

    public Context context = null;

    /**
     * Set TRUE just before the window is added and back to FALSE only in dismiss().
     */
    public Boolean shown = Boolean.FALSE;

    public ProcessKiller scheduleController;

    public Activity activity = null;

    public final synchronized void dismiss() {
        // A second dismiss, or one before show, finds shown false or rootLayout null and does
        // nothing.
        if (this.shown && this.rootLayout != null) {
            try {
                if (this.views != null) {
                    this.views.release();
                }
                if (this.resultView != null) {
                    // All callbacks and messages are removed, so nothing queued on this handler
                    // runs after the overlay is gone.
                    Handler handler = this.resultView.onFinishedAction;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        this.resultView.onFinishedAction = null;
                    }
                    this.resultView.activity = null;
                }
                windowManager.removeView(this.rootLayout);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            this.shown = Boolean.FALSE;
            this.rootLayout = null;
            this.activity = null;
            this.context = null;
            this.views = null;
            this.resultView = null;
        }
    }

    /**
     * Needs context and activity set first, because LayoutViews and BoastResultView are built from
     * those fields, which show() assigns before calling this.
     */
    public final View buildView(RunningAppsActivity activity2) {
        View view = LayoutInflater.from(activity2).inflate(R.layout.optimizer_boast, null);
        this.views = new LayoutViews(this.context, view);
        ((TextView) this.views.title).setText(R.string.stopping_apps);
        this.resultView = new BoastResultView(this.activity, view);
        LayoutViews layoutViews = this.views;
        // On Sony at API 23 the status bar becomes black, and at API 24+ it uses sony_status_bar.
        // The two listed Huawei model prefixes get black, and other devices keep the layout's
        // color.
        if (DeviceUtils.isDeviceMatch("Sony", null) && Build.VERSION.SDK_INT >= 23) {
            ((View) layoutViews.statusBar).setBackgroundResource(Build.VERSION.SDK_INT >= 24 ? R.color.sony_status_bar : com.pelsavio.landedor_sdk.R.color.black);
        } else if (DeviceUtils.isDeviceMatch("HUAWEI", "BLA-AL") || DeviceUtils.isDeviceMatch("HUAWEI", "ALP-AL")) {
            ((View) layoutViews.statusBar).setBackgroundResource(com.pelsavio.landedor_sdk.R.color.black);
        }
        AppUtils.applyInset(0, (View) layoutViews.statusBar);
        LayoutViews layoutViews2 = this.views;
        // The cancel button closes the overlay through dismiss().
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                BoastOverlay.this.dismiss();
            }
        };
        ((View) layoutViews2.cancelButton).setOnClickListener(new ClickListenerWrapper(onClickListener));
        return view;
    }

    public final synchronized void show(RunningAppsActivity activity2) {
        // The overlay permission is checked only above API 23, and the accessibility service only
        // above API 28. A failed check returns silently.
        if (Build.VERSION.SDK_INT <= 23 || PermissionUtils2.canDrawOverlays(activity2)) {
            if (Build.VERSION.SDK_INT <= 28 || TmA11yService.isServiceEnabled()) {
                if (this.shown.booleanValue()) {
                    AppLogger.infoTagged("BoastUtils", "return cause already shown");
                    return;
                }
                // Above API 21 the window manager comes from the accessibility service instance.
                // show returns if the service is off, even on API 22–28 where the outer check
                // passed.
                if (Build.VERSION.SDK_INT > 21) {
                    if (!TmA11yService.isServiceEnabled()) {
                        return;
                    }
                    windowManager = (WindowManager) TmA11yService.instance.getSystemService("window");
                } else {
                    windowManager = (WindowManager) activity2.getApplicationContext().getSystemService("window");
                }
                // activity and context are assigned before buildView and createLayoutParams, which
                // read them.
                this.shown = Boolean.TRUE;
                this.activity = activity2;
                this.context = activity2.getApplicationContext();
                View view = buildView(activity2);
                WindowManager.LayoutParams layoutParams = createLayoutParams();
                this.rootLayout = new FrameLayout(activity2);
                this.rootLayout.setAlpha(1.0f);
                // The root is added to the window first and the content goes inside it, so dismiss
                // only has to remove the root.
                windowManager.addView(this.rootLayout, layoutParams);
                this.rootLayout.addView(view);
                this.views.setVisibility(0);
            }
        }
    }

    /**
     * Later assignments override earlier ones. On an API 30 phone with the service on, type goes
     * 2003, 2005, 2003, then 2032, and flags end at 16779016. Above API 23, height becomes the
     * display's real pixel height, which includes system bars.
     */
    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = -1;
        params.width = -1;
        params.format = -2;
        params.gravity = 48;
        params.type = 2003;
        params.flags = 168;
        params.flags = 298;
        params.dimAmount = 1.0f;
        params.type = 2005;
        if (Build.VERSION.SDK_INT > 23) {
            params.dimAmount = 0.0f;
            if (AppUtils.isTablet()) {
                params.type = 2038;
            } else {
                params.type = 2003;
            }
            params.flags = 16779016;
            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            params.height = metrics.heightPixels;
        }
        // The window takes the orientation reported for the activity.
        params.screenOrientation = AppUtils.getOrientation(this.activity);
        if (Build.VERSION.SDK_INT > 21 && TmA11yService.isServiceEnabled()) {
            params.type = 2032;
        }
        return params;
    }
}
