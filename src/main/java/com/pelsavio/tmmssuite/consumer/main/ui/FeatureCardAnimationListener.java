/*
 * Reacts to the end of a feature-card animation, but only if it was built with animate set to
 * true. It clears the view animation on each item in the adapter's pendingAnimators list. Then,
 * only when AppAuth.isPartnerOrCht() holds, it reads two preference flags and may pulse the alpha
 * of the first pending view. The adapter's list is read here and never changed.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.animation.ObjectAnimator;
import android.view.animation.Animation;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import app.evrivo.AnimationCallback;
import app.prefs.AppPrefs;
import app.sso.AppAuth;

public final class FeatureCardAnimationListener implements Animation.AnimationListener {
    public final FeatureCardAdapter adapter;
    public boolean animate;

    public FeatureCardAnimationListener(FeatureCardAdapter featureCardAdapter, boolean z) {
        this.adapter = featureCardAdapter;
        // The false assignment is replaced at once by the constructor argument.
        this.animate = false;
        this.animate = z;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        if (this.animate) {
            FeatureCardAdapter featureCardAdapter = this.adapter;
            // arrayList and arrayList2 are the same list read twice; a null or empty list skips
            // the clearing loop.
            ArrayList arrayList = featureCardAdapter.pendingAnimators;
            ArrayList arrayList2 = featureCardAdapter.pendingAnimators;
            if (arrayList != null && arrayList.size() > 0) {
                for (ViewItem viewItem : (ArrayList<ViewItem>) arrayList2) {
                    viewItem.view.clearAnimation();
                }
            }
            if (!AppAuth.isPartnerOrCht()) {
                return;
            }
            MMKV mmkv = AppPrefs.sharedPrefs;
            // On a fresh store the defaults read first-show true and clicked false, so no fade
            // runs until something else clears the first-show flag.
            Boolean valueOf = Boolean.valueOf(mmkv.getBoolean("first_show_feature_card", true));
            Boolean valueOf2 = Boolean.valueOf(mmkv.getBoolean("user_has_click_feature_card", false));
            // Fades only when the first-show flag was already cleared and the user never clicked a
            // card, and only when pendingAnimators has a view to fade.
            if (!valueOf.booleanValue() && !valueOf2.booleanValue() && arrayList2 != null && !arrayList2.isEmpty()) {
                // Alpha goes from 1.0 to 0.3 over 800 ms. Repeat count 1 makes it play twice, 1.6
                // s in all, restarting from 1.0 under the default repeat mode.
                ObjectAnimator duration = ObjectAnimator.ofFloat(((ViewItem) arrayList2.get(0)).view, "alpha", 1.0f, 0.3f).setDuration(800L);
                duration.addListener(new AnimationCallback(this, 2));
                duration.setRepeatCount(1);
                duration.start();
            }
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
