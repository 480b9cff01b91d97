/*
 * Assigns EvriVoLauncherFragment's root frame, add icon, description text, scroll container and
 * empty-state panel from its layout, and nulls the same fields in unbind. No listeners are
 * attached, so the binding holds only the fragment reference.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Binds five views of EvriVoLauncherFragment. A missing id or a wrong view type makes the
 * constructor throw, with the field named in the message.
 */
public class EvriVoLauncherFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and a null value marks the bindings as already cleared.
     */
    private EvriVoLauncherFragment target;

    public EvriVoLauncherFragment_ViewBinding(EvriVoLauncherFragment target, View source) {
        this.target = target;

        // Lookups run in this order, so an exception on a later id leaves the earlier fields
        // already set.
        target.launcherRoot = Utils.findRequiredViewAsType(source, R.id.evrivo_launcher_root, "field 'launcherRoot'", FrameLayout.class);
        target.addApp = Utils.findRequiredViewAsType(source, R.id.img_evrivo_add, "field 'addApp'", ImageView.class);
        target.idLauncherDesc = Utils.findRequiredViewAsType(source, R.id.id_launcher_desc, "field 'idLauncherDesc'", TextView.class);
        target.scrollLauncherContent = Utils.findRequiredViewAsType(source, R.id.scroll_launcher_content, "field 'scrollLauncherContent'", ScrollView.class);
        target.rlEmptyLauncher = Utils.findRequiredViewAsType(source, R.id.rl_empty_launcher, "field 'rlEmptyLauncher'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvriVoLauncherFragment target = this.target;
        // A repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the old view hierarchy from the fragment.
        target.launcherRoot = null;
        target.addApp = null;
        target.idLauncherDesc = null;
        target.scrollLauncherContent = null;
        target.rlEmptyLauncher = null;
    }
}
