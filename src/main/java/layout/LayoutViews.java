package layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * The views of the boost (kill progress) panel of layout optimizer_boast, found either in a
 * BoastActivity or in the overlay's own inflated view: title, detail and status lines, the cancel
 * button, the status bar strip, the progress bar and the spinning circle, with the animations
 * that run while apps are being stopped.
 */
public final class LayoutViews {
    public final Context context;
    public final View rootView;
    public final View title;
    public final View titleView;
    public final View detailView;
    public final View statusText;
    public final View cancelView;
    public final View cancelButton;
    public final View statusBar;
    public final ProgressBar progressBar;
    public final View circleView;
    public ObjectAnimator progressAnimator;
    public ObjectAnimator circleAnimator;

    public LayoutViews(Activity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public LayoutViews(Context context, View root) {
        this.context = context;
        View boastRoot = root.findViewById(R.id.ly_boast_root);
        this.rootView = boastRoot != null ? boastRoot : root;
        this.title = root.findViewById(R.id.tv_boast_title);
        this.titleView = this.title;
        this.detailView = root.findViewById(R.id.tv_boast_detail);
        this.statusText = root.findViewById(R.id.tv_boast_status);
        this.cancelView = root.findViewById(R.id.btn_boast_cancel);
        this.cancelButton = this.cancelView;
        this.statusBar = root.findViewById(R.id.boast_status_bar);
        this.progressBar = (ProgressBar) root.findViewById(R.id.pb_boast_progress);
        this.circleView = root.findViewById(R.id.iv_boast_circle);
        startCircle();
    }

    private void startCircle() {
        if (this.circleView == null) {
            return;
        }
        this.circleAnimator = ObjectAnimator.ofFloat(this.circleView, "rotation", 0f, 360f);
        this.circleAnimator.setDuration(1200L);
        this.circleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.circleAnimator.setInterpolator(new LinearInterpolator());
        this.circleAnimator.start();
    }

    /** Moves the progress bar to the given percent (0..100), animated. */
    public final void setProgress(int percent) {
        if (this.progressBar == null) {
            return;
        }
        int target = Math.max(0, Math.min(100, percent));
        this.progressBar.setMax(100);
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        this.progressAnimator = ObjectAnimator.ofInt(this.progressBar, "progress", this.progressBar.getProgress(), target);
        this.progressAnimator.setDuration(2000L);
        this.progressAnimator.start();
    }

    public final void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }

    public final void stopAnimations() {
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        if (this.circleAnimator != null) {
            this.circleAnimator.cancel();
        }
        if (this.circleView != null) {
            this.circleView.clearAnimation();
        }
    }

    /** Stops the animations and lets them go, so no animator keeps the views alive. */
    public final void release() {
        stopAnimations();
        this.progressAnimator = null;
        this.circleAnimator = null;
    }
}
