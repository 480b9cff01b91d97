/*
 * On a tap, sets and shows the touch image's drawable. It then posts TaskRunner id 0 on the tapped
 * view, which makes the hint layout visible 2 seconds later.
 */
package tutorial;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class HintClickListener implements View.OnClickListener {
    public final AppInfoTutorialFragment owner;
    public final ImageView touchImage;
    public final RelativeLayout hintLayout;

    public HintClickListener(AppInfoTutorialFragment appInfoTutorialFragment, ImageView imageView, RelativeLayout relativeLayout) {
        this.owner = appInfoTutorialFragment;
        this.touchImage = imageView;
        this.hintLayout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        Drawable drawable = this.owner.getResources().getDrawable(2131230843);
        ImageView image = this.touchImage;
        image.setImageDrawable(drawable);
        image.setVisibility(View.VISIBLE);
        // Each tap posts another delayed task; the task only sets visibility, so repeated taps
        // just set the hint VISIBLE again.
        view.postDelayed(new TaskRunner(this, 0), 2000L);
    }
}
