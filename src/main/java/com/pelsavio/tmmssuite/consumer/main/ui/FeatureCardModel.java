package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.epoxy.AppEpoxyModel;

/**
 * Epoxy model of one card of the main screen's feature demo footer: the feature's picture over
 * its title. The card view is built in code, not from a layout. Every field write is preceded by
 * p(), which guards against changing a model after it was added.
 */
public final class FeatureCardModel extends AppEpoxyModel {
    public int imageResId = 0;
    public String title = null;
    /** Ordinal of the feature (FeatureDemoItem type), kept on the card's tag. */
    public int type = 0;

    /** Sets the model id. */
    public final FeatureCardModel n(long id) {
        l(id);
        return this;
    }

    /** Marks a coming field write (Epoxy's mutation check). */
    public final void p() {
        onMutation();
    }

    @Override
    public final View h(ViewGroup parent) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        card.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    @Override
    public final void f(Object obj) {
        LinearLayout card = (LinearLayout) obj;
        ImageView image = (ImageView) card.getChildAt(0);
        TextView text = (TextView) card.getChildAt(1);
        if (imageResId != 0) {
            image.setImageResource(imageResId);
        }
        text.setText(title);
        card.setTag(type);
    }

    @Override
    public final int i() {
        return 0;
    }

    @Override
    public final int k() {
        return FeatureCardModel.class.getName().hashCode();
    }
}
