/*
 * Intro screen for the call-block feature, opened from the history screen while the intro flag is
 * set. onCreate inflates the layout without a title bar and checks five required child views,
 * throwing a NullPointerException naming the first missing one. It then uses the root as content
 * and applies the shared activity style. Both the skip button and onDestroy write false to the
 * intro flag, so once this screen is closed in any way the intro does not open again.
 */
package com.pelsavio.callblock.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.viewbinding.CallblockIntroBinding;

import app.icon.AppUtils;

import com.pelsavio.android.base.log.Logger;

import callblock.CallBlockStore;

public final class CallblockIntroActivity extends BaseActivity {
    public final void onClick(View v) {
        // Skip clears the flag and finishes. onDestroy then writes the same value again.
        if (v.getId() == R.MenuIds.btn_skip) {
            CallBlockStore.prefs.putBoolean("should_show_callblock_intro", false);
            this.finish();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_callblock_intro, null, false);

        // Look up each required child view; the id of the first missing one is reported below
        int viewId = R.MenuIds.btn_skip;
        // viewId is set before each lookup, so a null result leaves that id for the message below;
        // a missing tv_desc, for example, names tv_desc.
        TextView btnSkip = (TextView) ViewFinder.findChildViewById(R.MenuIds.btn_skip, view);
        if (btnSkip != null) {
            viewId = R.MenuIds.img_fraud_buster_intro;
            ImageView imgSymeNixIntro = (ImageView) ViewFinder.findChildViewById(R.MenuIds.img_fraud_buster_intro, view);
            if (imgSymeNixIntro != null) {
                viewId = R.MenuIds.ly_body;
                LinearLayout lyBody = (LinearLayout) ViewFinder.findChildViewById(R.MenuIds.ly_body, view);
                if (lyBody != null) {
                    viewId = R.MenuIds.tv_desc;
                    TextView tvDesc = (TextView) ViewFinder.findChildViewById(R.MenuIds.tv_desc, view);
                    if (tvDesc != null) {
                        viewId = R.MenuIds.tv_title;
                        TextView tvTitle = (TextView) ViewFinder.findChildViewById(R.MenuIds.tv_title, view);
                        if (tvTitle != null) {
                            CallblockIntroBinding binding = new CallblockIntroBinding((FrameLayout) view, btnSkip,
                                    imgSymeNixIntro, lyBody, tvDesc, tvTitle, 5);
                            FrameLayout root;
                            // The switch is on the constant 5, so case 5 always runs; both
                            // branches take the same root.
                            switch (5) {
                                case 5:
                                    root = (FrameLayout) binding.root;
                                    break;
                                default:
                                    root = (FrameLayout) binding.root;
                                    break;
                            }

                            this.setContentView((View)root);
                            // The style is applied after the content is set, once every required
                            // view is known to exist.
                            AppUtils.applyActivityStyle(this);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the missing view's resource name goes into the
        // exception.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debugTagged("CallblockIntroActivity", "onDestroy");
        // Cleared on every destruction, including leaving with Back, not just on skip.
        CallBlockStore.prefs.putBoolean("should_show_callblock_intro", false);
    }
}
