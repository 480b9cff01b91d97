/*
 * Click handler shared by the fingerprint tutorial screen's buttons; the action number fixed at
 * construction picks the behavior. Action 0 turns on the use_fingerprint_for_unlock preference,
 * disables both buttons, recolors the not-now text, swaps the icon and fades it in. It then posts
 * a CallbackRunner with argument 1 to the activity's handler one second later. Any other action
 * just finishes the activity.
 */
package app.lock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.applock.lockscreen.CallbackRunner;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.FingerprintTutorialActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class FingerprintTutorialClickListener implements View.OnClickListener {
    public final int action;
    public final FingerprintTutorialActivity activity;

    public FingerprintTutorialClickListener(FingerprintTutorialActivity fingerprintTutorialActivity, int n) {
        this.action = n;
        this.activity = fingerprintTutorialActivity;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        FingerprintTutorialActivity fingerprintTutorialActivity = this.activity;
        // Only action 0 leaves the switch; every other value, including negative ones, finishes
        // the activity and returns.
        switch (n) {
            default: {
                n = FingerprintTutorialActivity.defaultMode;
                fingerprintTutorialActivity.finish();
                return;
            }
            case 0: 
        }
        n = FingerprintTutorialActivity.defaultMode;
        n = 1;
        AppPrefs.preferences.putBoolean("use_fingerprint_for_unlock", true);
        TmmsLogger2.errorMessage("TMMS Fingerprint Settings: (Tutorial) true isChecked : true");
        // Both buttons are disabled so another tap during the one-second delay cannot start the
        // sequence again or close the screen.
        fingerprintTutorialActivity.useFingerprintButton.setEnabled(false);
        fingerprintTutorialActivity.notNowView.setEnabled(false);
        fingerprintTutorialActivity.notNowView.setTextColor(fingerprintTutorialActivity.getResources().getColor(R.color.scan_percent_blue_transparent));
        fingerprintTutorialActivity.iconView.setImageResource(2131231618);
        Animation animation = AnimationUtils.loadAnimation(fingerprintTutorialActivity, R.anim.alpha_in);
        fingerprintTutorialActivity.iconView.startAnimation(animation);
        // The 1 passed here is the local n set above, not this listener's action.
        Runnable runnable = new CallbackRunner(fingerprintTutorialActivity, n);
        // The delay is in milliseconds, so the runner executes about one second after the fade-in
        // starts.
        fingerprintTutorialActivity.handler.postDelayed(runnable, 1000L);
    }
}
