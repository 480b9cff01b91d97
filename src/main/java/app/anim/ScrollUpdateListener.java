package app.anim;

import android.animation.ValueAnimator;

import com.pelsavio.uicomponent.NestedScrollLinearLayout;

/**
 * Animator update listener merged by the compiler; kind 4 moves a NestedScrollLinearLayout to the
 * animated scroll position (its header settling after a fling).
 */
public final class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final int kind;

    public ScrollUpdateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 4: {
                NestedScrollLinearLayout layout = (NestedScrollLinearLayout) owner;
                Object value = animation.getAnimatedValue();
                if (value instanceof Integer) {
                    layout.scrollTo(0, (Integer) value);
                }
                break;
            }
            default:
                break;
        }
    }
}
