/*
 * Drives what a FloatingWindow does once one of its animations ends, with the action picked by the
 * code passed at construction. Code 0 moves from the splash view to the body view and chains a
 * spinner animation; any other code ends the scan state and takes the window off screen.
 */
package app.evrivo;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core2.TmmsLogger2;
import app.scanner.BillingScanManager;
import com.pelsavio.billingsecurity.ui.FloatingWindow;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class FloatingWindowAnimationListener implements Animation.AnimationListener {

    public final int namCode;
    public final FloatingWindow window;

    public FloatingWindowAnimationListener(FloatingWindow window, int namCode) {
        this.namCode = namCode;
        this.window = window;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (namCode) {
            default:
                // The flag is cleared before messaging, so message 2 goes out at most once until
                // the flag is set again, and it is skipped when the static handler is null.
                if (BillingScanManager.Companion.getStarted()) {
                    BillingScanManager.Companion.setStarted(false);
                    Handler handler = FloatingWindow.handler;
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }

                // A failed removal is caught and logged, and the listener still returns normally.
                try {
                    window.windowManager.removeView(window);
                } catch (Exception exception) {
                    TmmsLogger2.errorMessage("can not remove view");
                }
                break;

            case 0:
                window.splashView.setVisibility(View.GONE);
                window.bodyView.setVisibility(View.VISIBLE);
                Animation spinner = AnimationUtils.loadAnimation(window.context, R.anim.scan_blocker_spinner);
                spinner.setAnimationListener(new AnimationEndListener(this, 0));
                window.spinnerView.startAnimation(spinner);
                break;
        }
    }
}
