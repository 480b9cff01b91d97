/*
 * Looks up the skip view and the prompt animation in source, stores them in the activity, and
 * routes skip clicks to onViewClicked. unbind() reverses this, and only once.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Binds EvriVoPromptActivity. It sets one field that is also a click target, and one animation
 * view.
 */
public class EvriVoPromptActivity_ViewBinding implements Unbinder {
    private EvriVoPromptActivity target;

    /**
     * This is the same view as target.btnSkip, kept separately so unbind() can detach its listener
     * after the field is nulled.
     */
    private View viewSkip;

    public EvriVoPromptActivity_ViewBinding(final EvriVoPromptActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
        // btn_skip is cast to TextView, so the layout may place any TextView subclass there, such
        // as a Button. Any other view type makes the cast throw.
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.animationViewPrompt = Utils.findRequiredViewAsType(source, R.id.animation_view_prompt, "field 'animationViewPrompt'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        EvriVoPromptActivity target = this.target;
        // A second unbind() throws, because the first one nulls target before clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSkip = null;
        target.animationViewPrompt = null;

        viewSkip.setOnClickListener(null);
        viewSkip = null;
    }
}
