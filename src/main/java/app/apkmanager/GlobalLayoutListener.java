/*
 * One-shot layout callbacks that position tip views once real sizes exist, with the work chosen by
 * kind. Kind 0 finds the sort button's centre and opens the tips screen, and kind 1 lines tip
 * views up under that centre. Kind 2 places an image and a layout relative to a switcher in
 * AppLockFragment, and kind 3 offsets an image by 48dp. Kinds 0 and 1 share the static
 * AppManagerActivity.anchorLocation, so kind 1 depends on the value kind 0 stored. Each kind
 * unregisters itself when done, but kind 0 stays registered until it finds an anchor.
 */
package app.apkmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.appmanager.ui.AppManagerTipsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.lock.gateway.PermissionAlertBinding;
import app.lock.AppLockFragment;
import app.ui.bindings.HomeScreenBinding;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import jd.usage.ScanUsageDao;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Picks the branch in onGlobalLayout; the constructors fix its value.
     */
    public final int kind;
    public final KeyEvent.Callback target;
    public final ViewTreeObserver observer;
    /**
     * For kinds 0, 1 and 3 this is a view; for kind 2 it holds the AppLockFragment, while target
     * holds the ImageView.
     */
    public final Object view;


    /**
     * Used for kinds 0 and 1, where target is the activity.
     */
    public GlobalLayoutListener(Activity activity, ViewTreeObserver observer, View v, int kind) {
        this.kind = kind;
        this.target = activity;
        this.observer = observer;
        this.view = v;
    }

    @Override
    public final void onGlobalLayout() {
        int i = this.kind;
        boolean alive = false;

        final Object v = this.view;
        ViewTreeObserver obs = this.observer;
        KeyEvent.Callback activity = this.target;

        switch (i) {
            case 0:

                int[] anchorLocation;
                AppManagerActivity anchor = (AppManagerActivity) activity;

                // Only on first use; on later runs the listener just unregisters.
                if (AppPrefs.sharedPrefs.getBoolean("is_app_man_first_use", true)) {
                    try {
                        anchorLocation = AppManagerActivity.anchorLocation;

                        // A zero x means the anchor has not been measured yet. The sort button's
                        // screen position is read and its x moved to the centre; for example, x
                        // 600 and width 80 give 640.
                        if (anchorLocation[0] == 0) {
                            View view = anchor.findViewById(R.id.app_man_sort);
                            if (view != null) {
                                anchorLocation = AppManagerActivity.anchorLocation;
                                view.getLocationOnScreen(anchorLocation);
                                AppManagerActivity.anchorFound = view.getWidth();
                                anchorLocation = AppManagerActivity.anchorLocation;

                                TmmsLogger2.errorMessage("x: " + anchorLocation[0] + ", y: " +
                                        anchorLocation[1] + ", width: " + AppManagerActivity.anchorFound);
                                anchorLocation[0] += AppManagerActivity.anchorFound / 2;
                            }
                        }

                        anchorLocation = AppManagerActivity.anchorLocation;
                        int anchorX = anchorLocation[0];
                        // If no anchor was found, alive stays false and the listener stays
                        // registered to retry on the next layout; an exception has the same
                        // effect.
                        if (anchorX > 0) {

                            Intent intent = new Intent(anchor, AppManagerTipsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            anchor.startActivity(intent);

                            alive = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    alive = true;
                }

                if (alive) {

                    // A dead observer throws on removal, so the view's current observer is used
                    // instead.
                    if (!obs.isAlive()) {
                        obs = ((View) v).getViewTreeObserver();
                    }
                    obs.removeGlobalOnLayoutListener(this);
                }

                break;

            case 1:

                AppManagerTipsActivity act = (AppManagerTipsActivity) activity;

                View v3 = (ImageView) act.findViewById(R.id.iv_bar_overflow);
                View v4 = (TextView) act.findViewById(R.id.tv_menu_assist);

                int[] location = AppManagerActivity.anchorLocation;
                // Holds how far the overflow image moves. With anchor x 640, image width 40 and
                // left 500, the image goes to 620 and x is 120, so a text whose left is 300 moves
                // to 420 alongside it.
                float x = (float) (location[0] - (v3.getWidth() / 2) - v3.getLeft()) ;

                v3.setX((float) (AppManagerActivity.anchorLocation[0] - (v3.getWidth() / 2)));

                v4.setX(x + v4.getLeft());
                if (!obs.isAlive()) {
                    obs = ((View) v).getViewTreeObserver();
                }
                obs.removeGlobalOnLayoutListener(this);
                break;

            case 2:

                AppLockFragment fragment = (AppLockFragment) v;
                HomeScreenBinding binding = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(binding);

                // the tip is placed relative to the switcher, below the alert bar when it is shown
                int y1;
                if (((RelativeLayout) ((PermissionAlertBinding) binding.actionHandler).deleteAll).isShown()) {
                    HomeScreenBinding alertBinding = fragment.binding;
                    com.google.gson.internal.bind.RuntimeHelpers.g(alertBinding);
                    y1 = ((RelativeLayout) ((PermissionAlertBinding) alertBinding.actionHandler).deleteAll).getTop() + 0;
                } else {
                    y1 = 0;
                }

                HomeScreenBinding current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                int x1 = current.rootView.getLeft() + 0;
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                int y2 = current.rootView.getTop() + y1;
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                int switchLeft = ((Switcher) current.switcher).getLeft();
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                // Gives the switcher controller's horizontal centre in the root's parent
                // coordinates; for example, left 20, controller width 60 and root left 0 give 50.
                int x2 = ((Switcher) current.switcher).getControllerWidth() / 2 + switchLeft + x1;
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                int switchTop = ((Switcher) current.switcher).getTop();
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                // Gives the switcher's bottom edge, shifted by the root's top and by y1; the
                // layout's y is set to it.
                int y3 = ((Switcher) current.switcher).getHeight() + switchTop + y2;

                View view = (ImageView) activity;
                // Centres the image, held in target for this kind, on x2.
                view.setX(x2 - (view.getWidth() / 2));
                current = fragment.binding;
                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                ((LinearLayout) ((ScanUsageDao) current.uiState).first).setY(y3);

                // Unlike kinds 0 and 1, a dead observer is not replaced here, so removal happens
                // only while the saved observer is alive.
                if (obs.isAlive()) {
                    obs.removeGlobalOnLayoutListener(this);
                }
                break;

            default:

                // Kind 3 converts 48dp to pixels for the activity and sets that as the image's x;
                // a null view is skipped.
                int px = AppUtils.dpToPx((DeviceScanActivity) activity, 48.0f);
                if (v != null) {
                    ((ImageView) v).setX(px);
                }
                if (obs.isAlive()) {
                    obs.removeGlobalOnLayoutListener(this);
                }
        }
    }

    /**
     * Builds the kind 3 listener.
     */
    public GlobalLayoutListener(DeviceScanActivity activity, ImageView v, ViewTreeObserver observer) {
        this.kind = 3;
        this.target = activity;
        this.view = v;
        this.observer = observer;
    }

    /**
     * Builds the kind 2 listener, with fragment and image in swapped fields as onGlobalLayout
     * expects.
     */
    public GlobalLayoutListener(AppLockFragment fragment, ImageView v, ViewTreeObserver observer) {
        this.kind = 2;
        this.view = fragment;
        this.target = v;
        this.observer = observer;
    }
}
