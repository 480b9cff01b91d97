/*
 * Looks up two RelativeLayout bars in EvriVoActivity's layout by id, stores them in the activity's
 * fields and gives each a debounced click listener. unbind detaches the listeners and nulls every
 * reference, and a second call throws.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Binds the two prompt bars of EvriVoActivity. Both send clicks to the same onViewClicked, which
 * gets the clicked view to tell them apart.
 */
public class EvriVoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which checks it to detect a repeated call.
     */
    private EvriVoActivity target;

    /**
     * Kept so unbind can clear the listeners it attached after the activity's fields are gone.
     */
    private View evrivoPromptBarView;
    private View evrivoPrompt2BarView;

    public EvriVoActivity_ViewBinding(final EvriVoActivity target, View source) {
        this.target = target;

        // If the id is absent from the layout, findRequiredView throws with this description in
        // its message; castView throws likewise when the view is not a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.evrivo_prompt_bar, "field 'evrivoPromptBar' and method 'onViewClicked'");
        target.evrivoPromptBar = Utils.castView(view, R.id.evrivo_prompt_bar, "field 'evrivoPromptBar'", RelativeLayout.class);
        evrivoPromptBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.evrivo_prompt2_bar, "field 'evrivoPrompt2Bar' and method 'onViewClicked'");
        target.evrivoPrompt2Bar = Utils.castView(view, R.id.evrivo_prompt2_bar, "field 'evrivoPrompt2Bar'", RelativeLayout.class);
        evrivoPrompt2BarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EvriVoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evrivoPromptBar = null;
        target.evrivoPrompt2Bar = null;

        // Removing the listeners drops the anonymous classes' hold on the activity through the
        // captured target.
        evrivoPromptBarView.setOnClickListener(null);
        evrivoPromptBarView = null;
        evrivoPrompt2BarView.setOnClickListener(null);
        evrivoPrompt2BarView = null;
    }
}
