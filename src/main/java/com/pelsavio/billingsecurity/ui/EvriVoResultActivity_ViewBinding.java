/*
 * Finds the result screen's tab layout and view pager by id, stores them in the activity, and
 * nulls both in unbind(), which throws if run a second time. No click listeners are bound.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class EvriVoResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a repeated call is detected.
     */
    private EvriVoResultActivity target;

    public EvriVoResultActivity_ViewBinding(EvriVoResultActivity target, View source) {
        this.target = target;

        // The field name differs from the id (evrivo_tab vs evrivo_tablayout). The lookup goes
        // by the id.
        target.evrivo_tab = Utils.findRequiredViewAsType(source, R.id.evrivo_tablayout, "field 'evrivo_tab'", TabLayout.class);
        // This lookup is required: a missing id, or a view that is not a ViewPager, throws
        // IllegalStateException.
        target.evrivo_viewpager = Utils.findRequiredViewAsType(source, R.id.evrivo_viewpager, "field 'evrivo_viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EvriVoResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evrivo_tab = null;
        target.evrivo_viewpager = null;
    }
}
