/*
 * Finishes the splash sequence of a ScanActivity when an animation ends: code 0 reveals the body
 * and starts a spinner animation, and any other code hides both views and closes the activity.
 */
package app.evrivo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.billingsecurity.ui.ScanActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ScanActivityAnimationListener implements Animation.AnimationListener {

    public final int namCode;
    public final ScanActivity activity;


    public ScanActivityAnimationListener(ScanActivity activity, int namCode) {
        this.namCode = namCode;
        this.activity = activity;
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
                activity.splashView.setVisibility(View.GONE);
                activity.bodyView.setVisibility(View.GONE);
                // Both views are hidden before finish so nothing stays visible while the activity
                // closes.
                activity.finish();
                break;

            case 0:
                activity.splashView.setVisibility(View.GONE);
                activity.bodyView.setVisibility(View.VISIBLE);
                Animation spinner = AnimationUtils.loadAnimation(activity, R.anim.scan_blocker_spinner);
                // The spinner's end is handed to an AnimationEndListener with code 1, whereas
                // FloatingWindowAnimationListener passes 0.
                spinner.setAnimationListener(new AnimationEndListener(this, 1));
                activity.spinnerView.startAnimation(spinner);
                break;
        }
    }
}
