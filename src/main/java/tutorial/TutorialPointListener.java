/*
 * On a click, hides the blinking point, shows the image, and two seconds later runs a mode-1
 * TutorialStepRunnable posted through the clicked view.
 */
package tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;

public final class TutorialPointListener implements View.OnClickListener {

    public final BlinkingPointView pointView;

    public final ImageView imageView;

    public final RelativeLayout layout;

    public TutorialPointListener(BlinkingPointView blinkingPointView, ImageView imageView, RelativeLayout relativeLayout) {
        this.pointView = blinkingPointView;
        this.imageView = imageView;
        this.layout = relativeLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE, so the point also gives up its layout space while
        // the image appears.
        this.pointView.setVisibility(8);
        this.imageView.setVisibility(0);
        // The step receives this listener, so it has access to the stored point, image and layout.
        view.postDelayed(new TutorialStepRunnable(this, 1), 2000L);
    }
}
