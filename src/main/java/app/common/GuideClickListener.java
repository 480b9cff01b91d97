/*
 * Handles the buttons on the features guide, using the action value given at construction. Every
 * action first marks the first tip as closed in AppPrefs and ends by logging a click event to
 * FireBaseTracker under its own name. Actions 0 and 1 differ only in that event name; both ask the
 * guide's callback to dismiss the tip. Any other action tries to start sign-in through the
 * FirstTipActivity's presenter, which is read by reflection, and finishes the activity if sign-in
 * does not start.
 */
package app.common;

import android.view.View;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

import app.prefs.AppPrefs;

public final class GuideClickListener implements View.OnClickListener {

    public final int action;

    public final FeaturesGuideView guideView;

    public GuideClickListener(FeaturesGuideView featuresGuideView, int action) {
        this.action = action;
        this.guideView = featuresGuideView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        FeaturesGuideView featuresGuideView = this.guideView;
        // 0: close, 1: not now, otherwise: sign in
        switch (action) {
            case 0:
                int zero = FeaturesGuideView.ZERO;
                RuntimeHelpers.j(featuresGuideView, "this$0");
                AppPrefs.markFirstTipClosed();
                TipCallback tipCallback = featuresGuideView.callback;
                // The callback may be unset; then nothing is dismissed, but the AppPrefs update
                // and the tracking still happen. A set callback is assumed to be a
                // FirstTipCallback, so any other TipCallback implementation throws
                // ClassCastException here.
                if (tipCallback != null) {
                    ((FirstTipCallback) tipCallback).dismissTip();
                }
                FireBaseTracker.getInstance(AppGlobals.appContext).trackClick("feeling_curious_close");
                return;
            case 1:
                int zero2 = FeaturesGuideView.ZERO;
                RuntimeHelpers.j(featuresGuideView, "this$0");
                AppPrefs.markFirstTipClosed();
                TipCallback tipCallback2 = featuresGuideView.callback;
                if (tipCallback2 != null) {
                    ((FirstTipCallback) tipCallback2).dismissTip();
                }
                FireBaseTracker.getInstance(AppGlobals.appContext).trackClick("feeling_curious_not_now");
                return;
            default:
                int zero3 = FeaturesGuideView.ZERO;
                RuntimeHelpers.j(featuresGuideView, "this$0");
                AppPrefs.markFirstTipClosed();
                TipCallback tipCallback3 = featuresGuideView.callback;
                if (tipCallback3 != null) {
                    // The activity is reached only through the FirstTipCallback, so with no
                    // callback this branch attempts no sign-in and only tracks the click.
                    FirstTipActivity firstTipActivity = ((FirstTipCallback) tipCallback3).activity;
                    StartTrialLoginHelper startTrialLoginHelper = tipPresenterOf(firstTipActivity);
                    boolean signInStarted = false;
                    // A null presenter, including one from a failed reflective lookup, counts as
                    // sign-in not started.
                    if (startTrialLoginHelper != null) {
                        signInStarted = startTrialLoginHelper.tryStartSignIn(firstTipActivity, null, "fromFirstTimeTip");
                    }
                    // If sign-in did not start, the tip screen is closed so the user is not left
                    // on it.
                    if (!signInStarted) {
                        AppPrefs.markFirstTipClosed();
                        firstTipActivity.finish();
                    }
                }
                FireBaseTracker.getInstance(AppGlobals.appContext).trackClick("feeling_curious_sign_in");
                return;
        }
    }

    /** FirstTipActivity keeps its presenter private (Kotlin), so it is read by reflection. */
    private static StartTrialLoginHelper tipPresenterOf(FirstTipActivity activity) {
        // A missing field, or an access failure from field.get, yields null instead of an
        // exception. A field value of another type would still throw ClassCastException at the
        // cast.
        try {
            java.lang.reflect.Field field = FirstTipActivity.class.getDeclaredField("tipPresenter");
            field.setAccessible(true);
            return (StartTrialLoginHelper) field.get(activity);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
