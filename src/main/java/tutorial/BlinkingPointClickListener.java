/*
 * When the blinking point is tapped, hides it, shows the touch image and posts a TaskRunner to run
 * two seconds later.
 */
package tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.task2.TaskRunner;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;

public final class BlinkingPointClickListener
        implements View.OnClickListener {
    public final BlinkingPointView pointView;

    public final ImageView touchImage;

    /**
     * onClick itself never touches this field. It stays reachable through the listener, which is
     * passed to the delayed task.
     */
    public final RelativeLayout hintLayout;

    public BlinkingPointClickListener(
            BlinkingPointView pointView
            , ImageView imageView
            , RelativeLayout relativeLayout
    ) {
        this.pointView = pointView;
        this.touchImage = imageView;
        this.hintLayout = relativeLayout;
    }

    @Override
    public void onClick(
            View v
    ) {
        // GONE, unlike INVISIBLE, also removes the point's space from the layout while it is
        // hidden.
        pointView.setVisibility(
                View.GONE
        );
        touchImage.setVisibility(
                View.VISIBLE
        );
        // The task is queued on the tapped view with a 2000 ms delay. The listener passes itself
        // and the value 29 to TaskRunner.
        v.postDelayed(
                new TaskRunner(
                        this
                        , 29
                )
                , 2000L
        );
    }
}
