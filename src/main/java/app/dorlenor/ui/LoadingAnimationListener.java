/*
 * Drives the spinner image while the shield's loading animation runs. On start it shows a fixed
 * image. It counts repeats so that the owner's protection fade-in starts on the last repeat. On
 * end it resets the count and picks the spinner image from whether the fraud check can run.
 */
package app.dorlenor.ui;

import android.view.animation.Animation;

import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;

public final class LoadingAnimationListener implements Animation.AnimationListener {
    public LoadingAnimationListener(final ShieldController controller) {
        this.owner = controller;
        this.repeatCounter = 0;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimLoading start");
        this.owner.imgSpin.setImageResource(2131231104);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The count is reset so a later run of the same animation starts again from zero. For
        // example, with getRepeatCount() of 3 the fade-in starts on the third repeat.
        repeatCounter = 0;

        TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimLoading end");
        this.owner.imgSpin.setImageResource(NotifyHelpers.canRunFraudCheck() ? 2131231103 : 2131231102);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

        repeatCounter++;
        TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimLoading getRepeatCount: " + repeatCounter + "/" + animation.getRepeatCount());

        // start the protection fade-in once the loading spin has repeated its last time
        if(repeatCounter == animation.getRepeatCount()) {
            this.owner.imgProtection.startAnimation(this.owner.alphaInAnim);
        }
    }

    public final ShieldController owner;
    public int repeatCounter;
}
