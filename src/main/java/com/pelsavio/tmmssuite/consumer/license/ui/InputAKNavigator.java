/*
 * A functions.Callback whose mode picks the navigation done after an activation step. Mode 0
 * routes to the welcome intro or the main entry unless AppAuthHandleActivity.sessionFlag is set.
 * Mode 1 just finishes the activity. Any other mode takes a FeatureList and opens the main entry
 * with the granted features before finishing. Every mode returns the UnitValue singleton.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.ABTest;

import functions.Callback;

import java.util.ArrayList;

import app.onboarding.Edition;
import app.onboarding.FeatureList;
import app.onboarding.WelcomeIntroStore;

import runtime.UnitValue;

public final class InputAKNavigator implements Callback {
    // Selects which of the activity's callbacks this instance runs.
    public final int type;
    public final InputAKActivity activity;

    public InputAKNavigator(InputAKActivity inputAKActivity, int i) {
        this.type = i;
        this.activity = inputAKActivity;
    }

    @Override // functions.Callback
    public final Object invoke(Object obj) {
        int i = this.type;
        UnitValue unitValue = UnitValue.INSTANCE;
        InputAKActivity inputAKActivity = this.activity;
        switch (i) {
            case 0: {
                String tag = InputAKActivity.TAG;
                inputAKActivity.getClass();
                // While AppAuthHandleActivity.sessionFlag is set, mode 0 does nothing and only
                // returns.
                if (!AppAuthHandleActivity.sessionFlag) {
                    Edition editionEffective = ABTest.welcomeIntroMode();
                    // The intro is shown only when the main UI has never been shown and the
                    // edition from ABTest.welcomeIntroMode() is FULL or LITE. Otherwise the main
                    // entry starts now and the activity finishes 300 ms later.
                    if (!WelcomeIntroStore.isMainUiShown() && (editionEffective == Edition.FULL || editionEffective == Edition.LITE)) {
                        new Handler(Looper.getMainLooper()).postDelayed(new InputAKDelayedRunnable(inputAKActivity, 0), 500L);
                    } else {
                        inputAKActivity.startActivity(new Intent(inputAKActivity, TmmsSuiteComMainEntry.class));
                        new Handler(Looper.getMainLooper()).postDelayed(new InputAKDelayedRunnable(inputAKActivity, 1), 300L);
                    }
                }
                return unitValue;
            }
            case 1: {
                String tag = InputAKActivity.TAG;
                inputAKActivity.finish();
                return unitValue;
            }
            default: {
                FeatureList featureList = (FeatureList) obj;
                String tag = InputAKActivity.TAG;
                inputAKActivity.getClass();
                Intent intent = new Intent(inputAKActivity, TmmsSuiteComMainEntry.class);
                // 4194304 is 0x00400000, the value of Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
                // from_page 104 tells the main entry where the launch came from.
                intent.addFlags(4194304);
                intent.putExtra("from_page", 104);
                ArrayList<String> arrayList = featureList.features;
                // The feature list is attached only when it is non-null and non-empty, so
                // otherwise key_granted_p is absent rather than an empty list.
                if (arrayList != null && !arrayList.isEmpty()) {
                    intent.putExtra("key_granted_p", featureList.features);
                }
                // The progress dialog is dismissed before the main entry starts, so it does not
                // stay up over an activity that is about to finish.
                inputAKActivity.dismissProgressDialog();
                inputAKActivity.startActivity(intent);
                inputAKActivity.finish();
                return unitValue;
            }
        }
    }
}
