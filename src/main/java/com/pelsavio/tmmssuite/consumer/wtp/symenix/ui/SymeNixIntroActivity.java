/*
 * Shows an intro screen for the fraud feature. onCreate inflates the layout and checks that each
 * required child view exists, throwing a NullPointerException that names the first missing ID. It
 * then stores the views in a ProgressPanelBinding, adjusts the window and hides two of the views.
 * The should_show_fraud_buster_intro preference is set to false both when the skip button is
 * clicked and whenever the activity is destroyed, so every way of leaving the screen clears it.
 */
package com.pelsavio.tmmssuite.consumer.wtp.symenix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core2.TmmsLogger2;
import app.icon.NotificationChannelSetup;
import app.ui.bindings.ProgressPanelBinding;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import prefs.PreferenceStore;

public final class SymeNixIntroActivity extends BaseActivity {
    public ProgressPanelBinding binding;

    /**
     * Only the skip button is handled; clicks from any other view do nothing.
     */
    public final void onClick(View v) {
        RuntimeHelpers.j(v, "v");
        if (v.getId() == R.id.btn_skip) {
            // Clears the flag before finishing; onDestroy writes the same value again afterwards.
            PreferenceStore.prefs.putBoolean("should_show_fraud_buster_intro", false);
            finish();
            return;
        }
    }

    /**
     * resourceId tracks the ID currently being looked up, so a null result at any level falls
     * through to the throw after the chain, which names that view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int resourceId;
        View view;
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_fraud_buster_intro, null, false);
        resourceId = R.id.btn_skip;
        TextView btnSkip = (TextView) ViewFinder.findChildViewById(resourceId, view);
        if (btnSkip != null) {
            resourceId = R.id.btn_take;
            TextView btnTake = (TextView) ViewFinder.findChildViewById(resourceId, view);
            if (btnTake != null) {
                resourceId = R.id.img_fraud_buster_intro;
                ImageView imgSymeNixIntro = (ImageView) ViewFinder.findChildViewById(resourceId, view);
                if (imgSymeNixIntro != null) {
                    resourceId = R.id.ly_body;
                    LinearLayout lyBody = (LinearLayout) ViewFinder.findChildViewById(resourceId, view);
                    if (lyBody != null) {
                        resourceId = R.id.tv_desc;
                        TextView tvDesc = (TextView) ViewFinder.findChildViewById(resourceId, view);
                        if (tvDesc != null) {
                            resourceId = R.id.tv_learn_more;
                            TextView tvLearnMore = (TextView) ViewFinder.findChildViewById(resourceId, view);
                            if (tvLearnMore != null) {
                                resourceId = R.id.tv_title;
                                TextView tvTitle = (TextView) ViewFinder.findChildViewById(resourceId, view);
                                if (tvTitle != null) {
                                    // Only some of the checked views go into the binding; btnSkip
                                    // and lyBody are checked for presence but not stored.
                                    this.binding = new ProgressPanelBinding((FrameLayout) view, btnTake,
                                            imgSymeNixIntro,
                                            tvDesc, tvLearnMore, tvTitle, 0);
                                    setContentView((FrameLayout) view);
                                    NotificationChannelSetup.adjustWindow(this);
                                    if (binding == null) {
                                        RuntimeHelpers.L("binding");
                                        throw null;
                                    } else {
                                        // 8 is View.GONE, so valueText is hidden and takes no
                                        // layout space; titleText is hidden the same way below.
                                        binding.valueText.setVisibility(8);
                                        binding = this.binding;
                                    }
                                    if (binding != null) {
                                        binding.titleText.setVisibility(8);
                                        return;
                                    }
                                    RuntimeHelpers.L("binding");
                                    throw null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null; for example, a layout lacking tv_title throws
        // with that ID's resource name.
        String message = "Missing required view with ID: ";
        String id = view.getResources().getResourceName(resourceId);
        throw new NullPointerException(message.concat(id));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Setting the flag here as well means it is false after any exit, not only after the skip
        // button.
        PreferenceStore.prefs.putBoolean("should_show_fraud_buster_intro", false);
        TmmsLogger2.debugTagged("SymeNixIntroActivity", "onDestroy");
    }
}
