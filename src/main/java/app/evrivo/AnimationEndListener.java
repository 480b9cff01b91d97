/*
 * Shared Animation.AnimationListener whose behaviour is picked by an integer kind, with the target
 * object cast to a different class for each kind. Start events matter only for kind 6 and values
 * outside 0 to 6, which show a survey body. End events do one of several things: play a dismiss
 * animation on scan blocker views, run the memory shortcut's follow-up animations, close that
 * activity, hide the tutorial pointer and fire its click listener, or again show a survey body.
 */
package app.evrivo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.billingsecurity.ui.FloatingWindow;
import com.pelsavio.billingsecurity.ui.ScanActivity;
import com.pelsavio.optimizer.ui.MemoryShortCutActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.localsurvey.NPSSurveyActivity;
import com.pelsavio.tmmssuite.service.pmac.PmacSurveyActivity;

import app.core2.TmmsLogger2;
import messaging.AppMessageHandler;

public final class AnimationEndListener implements Animation.AnimationListener {

    // Selects which of the shared listener behaviours applies to the target.
    public final int type;
    /**
     * The class of this object depends on type, and each case casts it, so a kind paired with the
     * wrong target class throws ClassCastException when the callback runs.
     */
    public final Object target;

    public AnimationEndListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Kinds 0 to 5 ignore the start. Kind 6 and every value outside 0 to 6 set the survey body
        // to 0, which is View.VISIBLE, as the animation begins, so the animated body is drawn
        // during the animation.
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return;
            case 6:
                TmmsLogger2.log("NPSSurveyActivity", "body AnimationStart");
                NPSSurveyActivity.getBody((NPSSurveyActivity) this.target).setVisibility(0);
                return;
            default:
                TmmsLogger2.log("PmacSurveyActivity", "body AnimationStart");
                PmacSurveyActivity.getBody((PmacSurveyActivity) this.target).setVisibility(0);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.type) {
            case 0:
                // Kind 0 expects a FloatingWindowAnimationListener target. It plays
                // scan_blocker_dismiss on that window's body view and gives the new animation a
                // listener of kind 1 for the same window, so the next stage runs when the dismiss
                // ends.
                FloatingWindow floatingWindow = ((FloatingWindowAnimationListener) this.target).window;
                Animation loadAnimation = AnimationUtils.loadAnimation(floatingWindow.context, R.anim.scan_blocker_dismiss);
                FloatingWindowAnimationListener floatingWindowAnimationListener = new FloatingWindowAnimationListener(floatingWindow, 1);
                loadAnimation.setAnimationListener(floatingWindowAnimationListener);
                floatingWindow.bodyView.startAnimation(loadAnimation);
                return;
            case 1:
                // Same sequence as kind 0 for a ScanActivity reached through a
                // ScanActivityAnimationListener, with the activity itself as the Context for
                // loading the animation.
                ScanActivity scanActivity = ((ScanActivityAnimationListener) this.target).activity;
                int i = ScanActivity.DEFAULT_STATE;
                Animation loadAnimation2 = AnimationUtils.loadAnimation(scanActivity, R.anim.scan_blocker_dismiss);
                ScanActivityAnimationListener scanActivityAnimationListener = new ScanActivityAnimationListener(scanActivity, 1);
                loadAnimation2.setAnimationListener(scanActivityAnimationListener);
                scanActivity.bodyView.startAnimation(loadAnimation2);
                return;
            case 2:
                // Kind 2 (a layout shown at the end) is not created in this program.
                return;
            case 3:
                final MemoryShortCutActivity memoryShortCutActivity = (MemoryShortCutActivity) this.target;
                // Clears the finished animation from the layout before the follow-up effects
                // start. The outer background is shown and the outer and inner views play
                // optimizer_boasting and its reverse only when showPointer or showOuterRing is
                // set. The pointer view plays optimizer_boasting in every case.
                memoryShortCutActivity.animationLayout.setAnimation(null);
                if (memoryShortCutActivity.showPointer || memoryShortCutActivity.showOuterRing) {
                    memoryShortCutActivity.outerBgView.setVisibility(0);
                    memoryShortCutActivity.outerView.startAnimation(AnimationUtils.loadAnimation(memoryShortCutActivity, R.anim.optimizer_boasting));
                    memoryShortCutActivity.innerView.startAnimation(AnimationUtils.loadAnimation(memoryShortCutActivity, R.anim.optimizer_boasting_reverse));
                }
                memoryShortCutActivity.pointerView.startAnimation(AnimationUtils.loadAnimation(memoryShortCutActivity, R.anim.optimizer_boasting));
                return;
            case 4:
                ((MemoryShortCutActivity) ((AppMessageHandler) this.target).target).finish();
                return;
            case 5:
                BlinkingPointView blinkingPointView = (BlinkingPointView) this.target;
                // 4 is View.INVISIBLE, so the point and finger keep their layout space. The stored
                // click listener then receives the BlinkingPointView itself as the clicked view.
                blinkingPointView.pointView.setVisibility(4);
                blinkingPointView.fingerView.setVisibility(4);
                blinkingPointView.clickListener.onClick(blinkingPointView);
                return;
            case 6:
                // Sets the body visible again at the end, matching what the start callback did for
                // the same kind.
                TmmsLogger2.log("NPSSurveyActivity", "body AnimationEnd");
                NPSSurveyActivity.getBody((NPSSurveyActivity) this.target).setVisibility(0);
                return;
            default:
                // Any kind other than 0 to 6 lands here and needs a PmacSurveyActivity target.
                TmmsLogger2.log("PmacSurveyActivity", "body AnimationEnd");
                PmacSurveyActivity.getBody((PmacSurveyActivity) this.target).setVisibility(0);
                return;
        }
    }
}
