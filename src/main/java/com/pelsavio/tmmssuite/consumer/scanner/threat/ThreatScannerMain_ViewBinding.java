/*
 * Binds two views of an inflated layout to fields of ThreatScannerMain and routes alert bar clicks
 * to its clickActionBar method. unbind clears those fields and detaches the listener, and it may
 * run only once.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class ThreatScannerMain_ViewBinding implements Unbinder {
    private ThreatScannerMain target;

    /**
     * Kept so that unbind can remove the click listener after the target field is cleared.
     */
    private View alertBarView;

    public ThreatScannerMain_ViewBinding(final ThreatScannerMain target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.perm_alert_bar, "field 'mPermAlertBar' and method 'clickActionBar'");
        target.mPermAlertBar = Utils.castView(view, R.id.perm_alert_bar, "field 'mPermAlertBar'", RelativeLayout.class);
        alertBarView = view;
        // After a click, DebouncingOnClickListener ignores further clicks until its posted reset
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickActionBar();
            }
        });
        target.mAlertMsg = Utils.findRequiredViewAsType(source, R.id.alert_msg, "field 'mAlertMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        ThreatScannerMain target = this.target;
        // Target is nulled by the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPermAlertBar = null;
        target.mAlertMsg = null;

        alertBarView.setOnClickListener(null);
        alertBarView = null;
    }
}
