/*
 * Lets the features guide close the first-use tip by calling back into FirstTipActivity.
 * dismissTip consults ABTest each time it is called. Outside classic tip mode 3, it clears the
 * first-use flag in AppPrefs and finishes the activity.
 */
package app.common;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipActivity;
import com.pelsavio.tmmssuite.tracker.ABTest;

import app.prefs.AppPrefs;

import databinding.CallblockAddContactBinding;

public final class FirstTipCallback implements TipCallback {

    public final FirstTipActivity activity;

    public FirstTipCallback(FirstTipActivity firstTipActivity) {
        this.activity = firstTipActivity;
    }

    public final void dismissTip() {
        // Step 4 is written before the branch. In mode 3 it is overwritten with step 1 just below,
        // so it persists only on the finish path.
        AppPrefs.setFirstTipStep(4);
        // Classic tip mode 3 hides the guide and shows step one instead of closing
        if (ABTest.getClassicTipMode() == 3) {
            CallblockAddContactBinding callblockAddContactBinding = this.activity.binding;
            // The activity's binding must already be set. If it is null, RuntimeHelpers.L is
            // called with "binding", and the throw null that follows raises a NullPointerException
            // if L returns.
            if (callblockAddContactBinding != null) {
                ((FeaturesGuideView) callblockAddContactBinding.featuresTipContent).setVisibility(8);
                AppPrefs.setFirstTipStep(1);
                this.activity.showStepOne();
                return;
            }
            RuntimeHelpers.L("binding");
            throw null;
        }
        AppPrefs.markNotFirstUse();
        this.activity.finish();
    }
}
