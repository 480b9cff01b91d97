/*
 * Restarts the blinking point's tap animation when clicked: the inner point fades out while the
 * circle plays its animation set.
 */
package tutorial;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;

public final class BlinkingPointClickListener2 implements View.OnClickListener {
    public final BlinkingPointView pointView;

    public BlinkingPointClickListener2(BlinkingPointView blinkingPointView) {
        this.pointView = blinkingPointView;
    }

    @Override
    public void onClick(View view) {
        BlinkingPointView blinkingPoint1 = this.pointView;
        // Both animations are cleared first, so a tap during a running animation restarts each one
        // from the beginning.
        blinkingPoint1.circleView.clearAnimation();
        blinkingPoint1.pointView.clearAnimation();
        blinkingPoint1.pointView.startAnimation(blinkingPoint1.fadeOutAnimation);
        blinkingPoint1.circleView.startAnimation(blinkingPoint1.animationSet);
    }
}
