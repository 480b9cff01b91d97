/*
 * Looks up the count label, empty panel and RecyclerView of EvriVoAppResultFragment by id and
 * stores them in its fields. ButterKnife.bind in that fragment's onCreateView returns this object,
 * and onDestroyView calls unbind.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * View-only binding for EvriVoAppResultFragment. There are no click handlers, so unbind only
 * clears the three view fields.
 */
public class EvriVoAppResultFragment_ViewBinding implements Unbinder {
    private EvriVoAppResultFragment target;

    /**
     * Each lookup throws if its id is missing or the view has another type, naming the field in
     * the message.
     */
    public EvriVoAppResultFragment_ViewBinding(EvriVoAppResultFragment target, View source) {
        this.target = target;

        target.mScanNumCheck = Utils.findRequiredViewAsType(source, R.id.tv_app_scan_num_check, "field 'mScanNumCheck'", TextView.class);
        target.mNoVirus = Utils.findRequiredViewAsType(source, R.id.rl_app_scan_ok, "field 'mNoVirus'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.virus_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvriVoAppResultFragment target = this.target;
        // A second unbind throws, which exposes a repeated teardown of the same view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanNumCheck = null;
        target.mNoVirus = null;
        target.mRecyclerView = null;
    }
}
