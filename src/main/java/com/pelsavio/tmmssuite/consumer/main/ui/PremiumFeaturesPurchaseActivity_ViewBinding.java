/*
 * A ButterKnife binder fills PremiumFeaturesPurchaseActivity's two scroll dividers, the scroll
 * container and the close button from the layout. Debounced clicks on the close button are routed
 * to onViewClicked. unbind nulls the four fields and detaches the listener, and it may be called
 * only once.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class PremiumFeaturesPurchaseActivity_ViewBinding implements Unbinder {
    private PremiumFeaturesPurchaseActivity target;

    private View closeButtonView;

    public PremiumFeaturesPurchaseActivity_ViewBinding(final PremiumFeaturesPurchaseActivity target, View source) {
        this.target = target;

        View view;
        // The divider images and the scroll view are plain typed lookups without listeners.
        target.upScrollDivider = Utils.findRequiredViewAsType(source, R.id.up_scroll_divider, "field 'upScrollDivider'", ImageView.class);
        target.downScrollDivider = Utils.findRequiredViewAsType(source, R.id.down_scroll_divider, "field 'downScrollDivider'", ImageView.class);
        target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ScrollView.class);
        // The close button's view is stored separately because unbind needs it after the target
        // field has been nulled.
        view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onViewClicked'");
        target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageButton.class);
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PremiumFeaturesPurchaseActivity target = this.target;
        // Throws on a repeated unbind, since target is cleared on the first call.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.upScrollDivider = null;
        target.downScrollDivider = null;
        target.scrollContent = null;
        target.closeButton = null;

        // Removing the listener breaks the view's reference to the activity held by the anonymous
        // class.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
