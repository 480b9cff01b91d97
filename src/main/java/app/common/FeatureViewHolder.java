/*
 * Holds the views of one guide card and animates the card's selected icon. The views are taken
 * from a binding whose b field is the root LinearLayout. animateShow and animateHide each start a
 * ValueAnimator that sends its frames to a ScaleFadeListener and its start and end to an
 * AnimationEndListener, both built with the same mode: 1 for show and 0 for hide. The icon's
 * visibility is the state the two methods share: show does nothing while the icon is VISIBLE, and
 * hide does nothing unless it is.
 */
package app.common;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.MultiPurposeHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    public final ImageView background;
    public final FrameLayout imageContainer;
    public final ImageView image;
    public final ImageView selectedIcon;
    public final TextView title;

    public FeatureViewHolder(MultiPurposeHolder itemBinding) {
        // The binding's fields are untyped, so each one is cast to its view type here; a field
        // that holds some other view type makes the constructor throw.
        super((LinearLayout) itemBinding.b);
        TextView textView = (TextView) itemBinding.g;
        RuntimeHelpers.i(textView, "itemBinding.featuresGuideCardTitle");
        this.title = textView;
        FrameLayout frameLayout = (FrameLayout) itemBinding.e;
        RuntimeHelpers.i(frameLayout, "itemBinding.featuresGuideCardImageContainer");
        this.imageContainer = frameLayout;
        ImageView imageView = (ImageView) itemBinding.c;
        RuntimeHelpers.i(imageView, "itemBinding.featuresGuideCardBg");
        this.background = imageView;
        ImageView imageView2 = (ImageView) itemBinding.d;
        RuntimeHelpers.i(imageView2, "itemBinding.featuresGuideCardImage");
        this.image = imageView2;
        ImageView imageView3 = (ImageView) itemBinding.f;
        RuntimeHelpers.i(imageView3, "itemBinding.featuresGuideCardSelected");
        this.selectedIcon = imageView3;
    }

    public final void animateHide() {
        // Runs only while the icon is VISIBLE (0), so calling it on a card that is already hidden
        // starts no animation. The mode-0 end listener sets the icon GONE afterwards.
        if (this.selectedIcon.getVisibility() == 0) {
            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            // The fade from 1 to 0 takes 150 ms, which is quicker than the 400 ms show.
            ofFloat.setDuration(150);
            ofFloat.setInterpolator(new DecelerateInterpolator());
            ofFloat.addUpdateListener(new ScaleFadeListener(this, 0));
            ofFloat.addListener(new AnimationEndListener(this, 0));
            ofFloat.start();
        }
    }

    public final void animateShow() {
        // Returning early while the icon is VISIBLE keeps a card that is already selected from
        // replaying the overshoot when it is selected again.
        if (this.selectedIcon.getVisibility() == 0) {
            return;
        }
        // Overshoots to 1.3 before settling at 1.0
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.3f, 1.0f});
        // Runs for 400 ms after a 30 ms delay. The mode-1 AnimationEndListener sets the icon
        // VISIBLE at full alpha when the animator reports its start.
        ofFloat.setDuration(400);
        ofFloat.setStartDelay(30);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.addUpdateListener(new ScaleFadeListener(this, 1));
        ofFloat.addListener(new AnimationEndListener(this, 1));
        ofFloat.start();
    }
}
