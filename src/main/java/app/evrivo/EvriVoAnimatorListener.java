/*
 * Runs LauncherFragment's add-button animations as a chain of listeners picked by actionId. Ids 0
 * and 1 swap the open and close Lottie views, and when the id 1 animation ends it opens
 * EvriVoAppAddActivity. Id 2's end clears slideAnimator and starts a fade that moves the floating
 * add container. That fade's listener, id 3, fades the host activity's mask when it starts and
 * starts a delayed bounce when it ends. The bounce's listener, id 4, ends the chain. Each end step
 * clears the fragment field of the animator that just finished, and a new fade or bounce is built
 * only while its field is null.
 */
package app.evrivo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import app.icon.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.billingsecurity.ui.EvriVoActivity;
import com.pelsavio.billingsecurity.ui.EvriVoAppAddActivity;
import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;

/**
 * Chains the add-button and floating container animations of LauncherFragment; each end
 * callback starts the next step.
 */
public final class EvriVoAnimatorListener implements Animator.AnimatorListener {
    public final int actionId;// 0, 1: add button Lottie animations, 2-4: floating add container animations
    public final LauncherFragment fragment;

    public EvriVoAnimatorListener(LauncherFragment evriVoLauncherFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = evriVoLauncherFragment;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int action = actionId;
        LauncherFragment launcherFragment = fragment;
        // Start callbacks act only for ids 0, 1 and 3; ids 2 and 4 do nothing here.
        switch (action) {
            case 0:
                // Id 0 rewinds both Lottie views to their first frame before showing the open one,
                // so a replay never begins mid-way; a view the fragment lacks is skipped.
                LottieAnimationView lottieAnimationView = launcherFragment.emptyAddOpenLottie;
                if (lottieAnimationView != null) {
                    lottieAnimationView.setProgress(0.0f);
                    launcherFragment.emptyAddOpenLottie.setVisibility(View.VISIBLE);
                }
                LottieAnimationView lottieAnimationView2 = launcherFragment.emptyAddCloseLottie;
                if (lottieAnimationView2 != null) {
                    lottieAnimationView2.setProgress(0.0f);
                    launcherFragment.emptyAddCloseLottie.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                // Id 1 shows the close view as its animation begins, and its end callback hides it
                // again.
                launcherFragment.emptyAddCloseLottie.setVisibility(View.VISIBLE);
                return;
            case 2:
            default:
                return;
            case 3:
                // Id 3 fades the dimming mask only for the two shown host types; a detached
                // fragment (null activity) or any other host gets no mask fade.
                if (launcherFragment.getActivity() != null) {
                    if (launcherFragment.getActivity() instanceof EvriVoActivity) {
                        EvriVoActivity evriVoActivity = (EvriVoActivity) launcherFragment.getActivity();
                        evriVoActivity.getClass();
                        // Alpha runs from 0.8 to 0 over 400 ms. The animator is stored on the
                        // activity, replacing any earlier one, and it is started even when
                        // fadeMask found no mask view.
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.8f, 0.0f});
                        evriVoActivity.animator = ofFloat;
                        ofFloat.setDuration(400);
                        fadeMask(evriVoActivity.animator, evriVoActivity.maskView);
                        evriVoActivity.animator.start();
                        return;
                    } else if (launcherFragment.getActivity() instanceof EvriVoShortCutActivity) {
                        EvriVoShortCutActivity evriVoShortCutActivity = (EvriVoShortCutActivity) launcherFragment.getActivity();
                        evriVoShortCutActivity.getClass();
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.8f, 0.0f});
                        evriVoShortCutActivity.animator = ofFloat;
                        ofFloat.setDuration(400);
                        fadeMask(evriVoShortCutActivity.animator, evriVoShortCutActivity.maskView);
                        evriVoShortCutActivity.animator.start();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int action = actionId;
        LauncherFragment launcherFragment = fragment;
        switch (action) {
            case 0:
                // Id 0 ends with the open view hidden and the close view shown, the reverse of
                // what its start callback set.
                launcherFragment.emptyAddOpenLottie.setVisibility(View.INVISIBLE);
                launcherFragment.emptyAddCloseLottie.setVisibility(View.VISIBLE);
                return;
            case 1:
                launcherFragment.emptyAddCloseLottie.setVisibility(View.INVISIBLE);
                // The fragment must still be attached when this animation ends, since
                // getActivity() supplies the Intent's context.
                Activity activity = launcherFragment.getActivity();
                int flag = EvriVoAppAddActivity.FLAG_NONE;
                activity.startActivity(new Intent(activity, EvriVoAppAddActivity.class));
                return;
            case 2:
                // Id 2's end clears slideAnimator, then builds the fade from the container's
                // current layout params.
                launcherFragment.slideAnimator = null;
                View view = launcherFragment.addFloatContainer;
                if (view != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    // Fade: bottomMargin is the animated value plus 30 dp, and the value goes from
                    // 0 to -45 dp, so the margin runs from 30 dp to -15 dp (at density 2, from 60
                    // px to -30 px).
                    int fadeMargin = AppUtils.dpToPixels(30.0f);
                    // A fade is built only when none is pending; id 3's end clears the field, so
                    // an id 2 end that arrives while a fade still runs adds nothing.
                    if (launcherFragment.fadeAnimator == null) {
                        ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, -AppUtils.dpToPixels(45.0f)});
                        launcherFragment.fadeAnimator = ofInt;
                        ofInt.setDuration(320);
                        launcherFragment.fadeAnimator.setInterpolator(new DecelerateInterpolator());
                        launcherFragment.fadeAnimator.addUpdateListener(new MarginAnimatorListener(launcherFragment, marginLayoutParams, fadeMargin, 1));
                        launcherFragment.fadeAnimator.addListener(new EvriVoAnimatorListener(launcherFragment, 3));
                        launcherFragment.fadeAnimator.start();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Id 3's end clears fadeAnimator and queues the posted job on the fragment's main
                // handler 200 ms later.
                launcherFragment.fadeAnimator = null;
                launcherFragment.mainHandler.postDelayed(new androidx.activity.RunnableJobs(new panel.AnimationPanel(launcherFragment.addFloatCircleLottie), 15), 200); // replays the add button's circle
                View container = launcherFragment.addFloatContainer;
                if (container != null) {
                    ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    // Bounce: bottomMargin is the animated value minus 15 dp, and the value goes
                    // from 0 to 45 dp and back to 0, so the margin runs from -15 dp to 30 dp and
                    // back to -15 dp. It starts and ends where the fade left it.
                    int bounceMargin = -AppUtils.dpToPixels(15.0f);
                    if (launcherFragment.bounceAnimator == null) {
                        ValueAnimator bounce = ValueAnimator.ofInt(new int[]{0, AppUtils.dpToPixels(45.0f), 0});
                        launcherFragment.bounceAnimator = bounce;
                        bounce.setDuration(440);
                        // The bounce waits 1200 ms after start() before it moves, and its 440 ms
                        // covers both the rise and the return.
                        launcherFragment.bounceAnimator.setStartDelay(1200);
                        launcherFragment.bounceAnimator.setInterpolator(new DecelerateInterpolator());
                        launcherFragment.bounceAnimator.addUpdateListener(new MarginAnimatorListener(launcherFragment, containerParams, bounceMargin, 2));
                        launcherFragment.bounceAnimator.addListener(new EvriVoAnimatorListener(launcherFragment, 4));
                        launcherFragment.bounceAnimator.start();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any other id, which includes the bounce's id 4, ends the chain. Clearing
                // bounceAnimator lets a later fade end build a fresh bounce, and the posted job
                // runs 50 ms later.
                launcherFragment.bounceAnimator = null;
                launcherFragment.mainHandler.postDelayed(new androidx.activity.RunnableJobs(new panel.AnimationPanel(launcherFragment.addFloatCircleLottie), 15), 50); // replays the add button's circle
                return;
        }
    }

    /** The host's dimming mask follows the animator's alpha and is hidden when the fade ends. */
    private static void fadeMask(ValueAnimator animator, final View mask) {
        // With no mask view no listeners are attached, but the caller still starts the animator.
        if (mask == null) {
            return;
        }
        // Each frame casts the value to Float, so the animator must be built with ofFloat.
        animator.addUpdateListener(a -> mask.setAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mask.setVisibility(View.GONE);
            }
        });
    }
}
