/*
 * Reacts to the end of an animation, with the behaviour picked by the kind given to the
 * constructor. Kind 0 hides the target view, and any other kind checks the main activity's state.
 */
package app.boost;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.pelsavio.tmmssuite.consumer.main.ui.AnimationType;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final Activity activity;
    public final Object target;

    public AnimationEndListener(final int i, Activity activity, Object target) {
        kind = i;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Kind 0 needs target to be a View. Other kinds need activity to be a MainActivity and
        // target an AnimationType, or the casts throw ClassCastException.
        switch (kind) {
            case 0:
                ((View) this.target).setVisibility(View.GONE);
                return;
            default:
                // This branch acts only while the activity says it is running and the animation
                // type's ordinal is 3.
                if (((MainActivity) this.activity).isRunning()
                        && ((AnimationType) this.target).ordinal() == 3) {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    int duration = MainActivity.savedProgress;
                    // Only waits for any lock currently held on the activity
                    synchronized (mainActivity) {
                    }
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
