/*
 * Looks up the alert's views by id in source, hands them to the activity, and routes clicks to its
 * handlers through debouncing listeners. The binding keeps the activity and each clickable view so
 * that unbind() can undo both steps. unbind() may run only once.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.AutoAjustSizeTextView;

/**
 * Binds EvriVoOverlayAlert. It sets four fields and three click targets; the click targets are
 * not stored on the activity.
 */
public class EvriVoOverlayAlert_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(). A null here makes any later unbind() throw.
     */
    private EvriVoOverlayAlert target;

    /**
     * These are the only references to the clickable views, and unbind() needs them because the
     * activity has no fields for these views.
     */
    private View viewAdwareLink;
    private View viewRealtimeRemove;
    private View viewTrustLink;

    public EvriVoOverlayAlert_ViewBinding(final EvriVoOverlayAlert target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException if the id is absent or the view is not
        // of the given class. tv_overlay_desc must be an AutoAjustSizeTextView, not a plain
        // TextView.
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.tvOverlayDesc = Utils.findRequiredViewAsType(source, R.id.tv_overlay_desc, "field 'tvOverlayDesc'", AutoAjustSizeTextView.class);
        target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
        target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'tvDetailDesc'", TextView.class);
        // Uses plain findRequiredView with no type check, since this view only receives a
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_adware_link, "method 'onTvAdwareLinkClicked'");
        viewAdwareLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvAdwareLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_realtime_remove, "method 'onBtnRealtimeRemoveClicked'");
        viewRealtimeRemove = view;
        // Calls the activity's remove handler, which does nothing unless the activity has a
        // package name.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRealtimeRemoveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_trust_link, "method 'onTvTrustLinkClicked'");
        viewTrustLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvTrustLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EvriVoOverlayAlert target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIcon = null;
        target.tvOverlayDesc = null;
        target.tvAppName = null;
        target.tvDetailDesc = null;

        // Listeners are detached through the stored references, since the activity holds none of
        // these three views.
        viewAdwareLink.setOnClickListener(null);
        viewAdwareLink = null;
        viewRealtimeRemove.setOnClickListener(null);
        viewRealtimeRemove = null;
        viewTrustLink.setOnClickListener(null);
        viewTrustLink = null;
    }
}
