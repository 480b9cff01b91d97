package app.view;

import android.view.ViewTreeObserver;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;

/**
 * Runs once, just before its owner's view is first drawn, then removes itself. Kind 1: a
 * tutorial blinking point starts its circle's expand-and-fade animation as soon as it is drawn.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Object owner;
    public final int kind;

    public PreDrawListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        switch (kind) {
            case 1: {
                BlinkingPointView view = (BlinkingPointView) owner;
                view.circleView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The set is built after the listener is added, so it may not exist yet.
                if (view.animationSet != null) {
                    view.circleView.startAnimation(view.animationSet);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
