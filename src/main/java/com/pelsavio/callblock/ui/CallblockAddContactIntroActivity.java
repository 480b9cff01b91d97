/*
 * Intro screen that asks the user to add emergency contacts, or to review them once some exist.
 * onCreate inflates the layout, checks each required child view, and throws a NullPointerException
 * naming the first one missing. It then fills the title, text, image and buttons depending on
 * whether CallBlockStore's emergency contact list is empty. onClick handles three buttons: add and
 * review both open CallblockScamAlertListActivity and close this screen, while later only closes
 * it.
 */
package com.pelsavio.callblock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.binding.CallblockAddContactBinding;

import com.pelsavio.android.base.log.Logger;

import callblock.CallBlockStore;

public final class CallblockAddContactIntroActivity extends BaseActivity {
    /**
     * Assigned only after every required view was found, so the view code after it can use each
     * field.
     */
    public CallblockAddContactBinding binding;

    /**
     * The intro-flow flag below is cleared after the switch, so it is written for every click,
     * even an id that matches no case.
     */
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.MenuIds.btn_add:
                Intent intent = new Intent((Context)this, CallblockScamAlertListActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            case R.MenuIds.btn_later:
                this.finish();
                break;
            case R.MenuIds.btn_review:
                intent = new Intent((Context)this, CallblockScamAlertListActivity.class);
                this.startActivity(intent);
                // Review is the last case, so the missing break ends the switch the same way.
                this.finish();
        }

        CallBlockStore.prefs.putBoolean("should_show_callblock_intro_flow", false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Feature 1 is FEATURE_NO_TITLE. It must be requested before any content is set.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_callblock_add_contact_intro, null, false);

        // Look up each required child view; the id of the first missing one is reported below
        int viewId = R.MenuIds.btn_add;
        // viewId is updated before each lookup, so when one returns null it still holds that id.
        // For example, a missing btn_review makes the message below name btn_review.
        AppCompatTextView btnAdd = (AppCompatTextView) ViewFinder.findChildViewById(R.MenuIds.btn_add, view);
        if (btnAdd != null) {
            viewId = R.MenuIds.btn_later;
            AppCompatTextView btnLater = (AppCompatTextView) ViewFinder.findChildViewById(R.MenuIds.btn_later, view);
            if (btnLater != null) {
                viewId = R.MenuIds.btn_review;
                AppCompatTextView btnReview = (AppCompatTextView) ViewFinder.findChildViewById(R.MenuIds.btn_review, view);
                if (btnReview != null) {
                    viewId = R.MenuIds.iv_key_image;
                    ImageView ivKeyImage = (ImageView) ViewFinder.findChildViewById(R.MenuIds.iv_key_image, view);
                    if (ivKeyImage != null) {
                        viewId = R.MenuIds.ll_button_wrapper;
                        LinearLayout llButtonWrapper = (LinearLayout) ViewFinder.findChildViewById(R.MenuIds.ll_button_wrapper, view);
                        if (llButtonWrapper != null) {
                            viewId = R.MenuIds.tv_desc;
                            TextView tvDesc = (TextView) ViewFinder.findChildViewById(R.MenuIds.tv_desc, view);
                            if (tvDesc != null) {
                                viewId = R.MenuIds.tv_title;
                                TextView tvTitle = (TextView) ViewFinder.findChildViewById(R.MenuIds.tv_title, view);
                                if (tvTitle != null) {
                                    CallblockAddContactBinding newBinding = new CallblockAddContactBinding((RelativeLayout) view,
                                            btnAdd, btnLater, btnReview, ivKeyImage, llButtonWrapper, tvDesc, tvTitle, 2);
                                    this.binding = newBinding;
                                    RelativeLayout root;
                                    // The switch is on the constant 2, so case 2 always runs. Both
                                    // branches take the same root.
                                    switch (2) {
                                        case 2:
                                            root = (RelativeLayout) newBinding.root;
                                            break;
                                        default:
                                            root = (RelativeLayout) newBinding.root;
                                            break;
                                    }

                                    this.setContentView((View)root);
                                    // An empty contact list gives the first-contact variant, where
                                    // only Add is VISIBLE (0). Otherwise Add is GONE (8) and
                                    // Review and Later are shown.
                                    if (CallBlockStore.getEmergencyContacts().isEmpty()) {
                                        // The screen name reported to the tracker differs between
                                        // the two variants.
                                        FireBaseTracker.replaceActivityName("CallblockAddContactIntroActivity", "/MainUi/SymeNix/Calls/AddFirstContact");
                                        ((TextView) this.binding.tvTitle).setText(R.string.callblock_add_contact_intro_title1);
                                        ((TextView) this.binding.tvDesc).setText(R.string.callblock_add_contact_intro_desc1);
                                        ((ImageView) this.binding.ivKeyImage).setImageResource(2131231558);
                                        ((AppCompatTextView) this.binding.btnAdd).setVisibility(0);
                                        ((AppCompatTextView) this.binding.btnReview).setVisibility(8);
                                        ((AppCompatTextView) this.binding.btnLater).setVisibility(8);
                                    } else {
                                        FireBaseTracker.replaceActivityName("CallblockAddContactIntroActivity", "/MainUi/SymeNix/Calls/AddContact");
                                        ((TextView) this.binding.tvTitle).setText(R.string.callblock_add_contact_intro_title2);
                                        ((TextView) this.binding.tvDesc).setText(R.string.callblock_add_contact_intro_desc2);
                                        ((ImageView) this.binding.ivKeyImage).setImageResource(2131231559);
                                        ((AppCompatTextView) this.binding.btnAdd).setVisibility(8);
                                        ((AppCompatTextView) this.binding.btnReview).setVisibility(0);
                                        ((AppCompatTextView) this.binding.btnLater).setVisibility(0);
                                    }
                                    // Returning here skips the throw, which is reached only when
                                    // some lookup failed.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Looks up the resource name of the id that failed, so the message names the missing view.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debugTagged("CallblockAddContactIntroActivity", "onDestroy");
    }
}
