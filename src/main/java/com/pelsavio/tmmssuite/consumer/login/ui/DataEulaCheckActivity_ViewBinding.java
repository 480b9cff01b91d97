/*
 * A ButterKnife binder finds each annotated view of DataEulaCheckActivity in the source view and
 * assigns it to the matching field. It routes the accept button's clicks to onViewClicked and the
 * checkbox's state changes to onCheckedChanged. unbind clears the fields and detaches both
 * listeners. It works only once: a second call throws.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class DataEulaCheckActivity_ViewBinding implements Unbinder {
    private DataEulaCheckActivity target;

    private View btnWelcomeAcceptView;
    private View checkHelpImproveView;

    public DataEulaCheckActivity_ViewBinding(final DataEulaCheckActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, so a layout
        // without this button breaks binding at creation.
        view = Utils.findRequiredView(source, R.id.btn_welcome_accept, "field 'btnWelcomeAccept' and method 'onViewClicked'");
        target.btnWelcomeAccept = Utils.castView(view, R.id.btn_welcome_accept, "field 'btnWelcomeAccept'", Button.class);
        btnWelcomeAcceptView = view;
        // The debouncing listener lets only one click through per frame, so a double tap does not
        // send the acceptance event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.scrollEulaContent = Utils.findRequiredViewAsType(source, R.id.scroll_eula_content, "field 'scrollEulaContent'", ScrollView.class);
        target.scrollOverlay = Utils.findRequiredViewAsType(source, R.id.scrollOverlay, "field 'scrollOverlay'", ImageView.class);
        target.welcomeInstruction = Utils.findRequiredViewAsType(source, R.id.welcome_instruction2, "field 'welcomeInstruction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_help_improve, "field 'checkHelpImprove' and method 'onCheckedChanged'");
        target.checkHelpImprove = Utils.castView(view, R.id.check_help_improve, "field 'checkHelpImprove'", CheckBox.class);
        checkHelpImproveView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        DataEulaCheckActivity target = this.target;
        // Guards against a second unbind, since target is set to null just below.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.btnWelcomeAccept = null;
        target.scrollEulaContent = null;
        target.scrollOverlay = null;
        target.welcomeInstruction = null;
        target.checkHelpImprove = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the views no
        // longer keep the activity reachable.
        btnWelcomeAcceptView.setOnClickListener(null);
        btnWelcomeAcceptView = null;
        ((CompoundButton) checkHelpImproveView).setOnCheckedChangeListener(null);
        checkHelpImproveView = null;
    }
}
