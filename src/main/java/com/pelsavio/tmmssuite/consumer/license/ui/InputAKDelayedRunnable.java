/*
 * Performs a delayed step for an InputAKActivity, posted by InputAKNavigator on the main looper:
 * 500 ms for the intro, 300 ms for the close that follows starting the main entry.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;

public final class InputAKDelayedRunnable implements Runnable {
    // 0 opens the welcome intro, anything else closes the activity.
    public final int type;
    public final InputAKActivity activity;

    public InputAKDelayedRunnable(InputAKActivity inputAKActivity, int i) {
        this.type = i;
        this.activity = inputAKActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        InputAKActivity inputAKActivity = this.activity;
        switch (i) {
            case 0:
                // The intro is started for a result under request code 721, tagged with source
                // "input_key" and the activity's fromOot flag.
                WelcomeIntroActivity.launchForResult(inputAKActivity, 721, "input_key", inputAKActivity.fromOot);
                return;
            default:
                inputAKActivity.finish();
                return;
        }
    }
}
