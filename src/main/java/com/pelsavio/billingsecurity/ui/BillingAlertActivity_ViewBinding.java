/*
 * Connects BillingAlertActivity's layout to its fields and click handlers by view id, and undoes
 * every connection in unbind. The constructor fills seven fields. For the open and close buttons
 * and the adware link it also keeps the view and attaches a debounced listener that calls
 * onBtnOpenClicked, onBtnCloseClicked or onViewClicked on the activity. unbind may run once, after
 * which all those fields are null.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class BillingAlertActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value marks the binding as already released.
     */
    private BillingAlertActivity target;

    /**
     * Clickable views are held here so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View btnOpenView;
    private View btnCloseView;
    private View tvAdwareLinkView;

    public BillingAlertActivity_ViewBinding(final BillingAlertActivity target, View source) {
        this.target = target;

        target.tvWifiAlertTitle = Utils.findRequiredViewAsType(source, R.id.tv_wifi_alert_title, "field 'tvWifiAlertTitle'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);

        // findRequiredView returns a plain View, so one reference serves both the cast field and
        // the listener; castView throws if it is not a Button, and the description names field and
        // method in the error for a missing id.
        View view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onBtnOpenClicked'");
        target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", Button.class);
        btnOpenView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable posted by the
        // previous click has run, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnOpenClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnCloseClicked();
            }
        });

        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_adware_link, "field 'tvAdwareLink' and method 'onViewClicked'");
        target.tvAdwareLink = Utils.castView(view, R.id.tv_adware_link, "field 'tvAdwareLink'", TextView.class);
        tvAdwareLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillingAlertActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWifiAlertTitle = null;
        target.imgIcon = null;
        target.txtName = null;
        target.btnOpen = null;
        target.btnClose = null;
        target.appName = null;
        target.tvAdwareLink = null;

        btnOpenView.setOnClickListener(null);
        btnOpenView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        tvAdwareLinkView.setOnClickListener(null);
        tvAdwareLinkView = null;
    }
}
