/*
 * Connects EvriVoShortCutActivity to its inflated layout by storing nine views in the activity's
 * fields and giving three of them debouncing click listeners. In several cases the id name differs
 * from the field name, and the lookup always follows the id. unbind() nulls all nine fields, then
 * detaches the three listeners through references the binding keeps. It can run only once.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Binds EvriVoShortCutActivity. Three views share the onViewClicked name: tip_menu calls the
 * no-argument form, while the other two pass the clicked view so the handler can tell them apart.
 */
public class EvriVoShortCutActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), so a second unbind() throws on seeing it.
     */
    private EvriVoShortCutActivity target;

    /**
     * Each of these views also sits in an activity field. These copies outlive the nulling of
     * those fields, so unbind() can still remove the listeners.
     */
    private View viewTipMenu;
    private View viewBuyActivate;
    private View viewRemindLater;

    public EvriVoShortCutActivity_ViewBinding(final EvriVoShortCutActivity target, View source) {
        this.target = target;

        View view;
        // Field names do not follow the ids here: fl_settings_frag fills mSettingsContainer, and
        // img_exclamation below fills homeIcon.
        target.mSettingsContainer = Utils.findRequiredViewAsType(source, R.id.fl_settings_frag, "field 'mSettingsContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tip_menu, "field 'tipMenu' and method 'onViewClicked'");
        target.tipMenu = Utils.castView(view, R.id.tip_menu, "field 'tipMenu'", ImageView.class);
        viewTipMenu = view;
        // Calls the no-argument onViewClicked, so the activity handler cannot see which view
        // fired. Only tip_menu uses this form.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.homeIcon = Utils.findRequiredViewAsType(source, R.id.img_exclamation, "field 'homeIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_shortcut_title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_buy_activate, "field 'btnBuyActivate' and method 'onViewClicked'");
        target.btnBuyActivate = Utils.castView(view, R.id.btn_buy_activate, "field 'btnBuyActivate'", Button.class);
        viewBuyActivate = view;
        // v is btn_buy_activate itself, because the listener is set on that view alone. A handler
        // that switches on v.getId() would see R.id.btn_buy_activate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_remind_later, "field 'textViewRemindLater' and method 'onViewClicked'");
        target.textViewRemindLater = Utils.castView(view, R.id.textView_remind_later, "field 'textViewRemindLater'", TextView.class);
        viewRemindLater = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_shortcut_expired must be a RelativeLayout despite its ll prefix. A LinearLayout there
        // would make this lookup throw.
        target.llShortcutExpired = Utils.findRequiredViewAsType(source, R.id.ll_shortcut_expired, "field 'llShortcutExpired'", RelativeLayout.class);
        target.llStatusView = Utils.findRequiredViewAsType(source, R.id.ll_status_view, "field 'llStatusView'", LinearLayout.class);
        target.textViewExpiredDesc = Utils.findRequiredViewAsType(source, R.id.textView_expired_desc, "field 'textViewExpiredDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        EvriVoShortCutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingsContainer = null;
        target.tipMenu = null;
        target.homeIcon = null;
        target.mTitle = null;
        target.btnBuyActivate = null;
        target.textViewRemindLater = null;
        target.llShortcutExpired = null;
        target.llStatusView = null;
        target.textViewExpiredDesc = null;

        viewTipMenu.setOnClickListener(null);
        viewTipMenu = null;
        viewBuyActivate.setOnClickListener(null);
        viewBuyActivate = null;
        viewRemindLater.setOnClickListener(null);
        viewRemindLater = null;
    }
}
