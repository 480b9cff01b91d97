/*
 * Screen in the call-block setup flow that checks its inflated layout and then leads on to the
 * add-contact intro. onCreate inflates the layout without a title bar and checks twelve required
 * child views in a fixed order. It uses the root as content only when all of them exist, and
 * otherwise throws naming the first one missing. The views are only checked for presence and never
 * kept. A click on the continue button opens CallblockAddContactIntroActivity and closes this
 * screen.
 */
package com.pelsavio.callblock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import com.pelsavio.android.base.log.Logger;

public final class CallblockDownloadPatternActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_callblock_download_pattern, null, false);

        // Verify that every required child view exists; the id of the first missing one is reported below
        int viewId = R.MenuIds.btn_continue;
        // Each step sets viewId before its check, so a failed check leaves viewId on that view.
        // For example, a missing ivLogo makes the message name ivLogo.
        if (ViewFinder.findChildViewById(R.MenuIds.btn_continue, view) != null) {
            viewId = R.MenuIds.ivClose;
            if (ViewFinder.findChildViewById(R.MenuIds.ivClose, view) != null) {
                viewId = R.MenuIds.ivLogo;
                if (ViewFinder.findChildViewById(R.MenuIds.ivLogo, view) != null) {
                    viewId = R.MenuIds.ivStatus;
                    if (ViewFinder.findChildViewById(R.MenuIds.ivStatus, view) != null) {
                        viewId = R.MenuIds.rlContainer;
                        if (ViewFinder.findChildViewById(R.MenuIds.rlContainer, view) != null) {
                            viewId = R.MenuIds.rlContent;
                            if (ViewFinder.findChildViewById(R.MenuIds.rlContent, view) != null) {
                                viewId = R.MenuIds.rlHeader;
                                if (ViewFinder.findChildViewById(R.MenuIds.rlHeader, view) != null) {
                                    viewId = R.MenuIds.tv_demo_number;
                                    if (ViewFinder.findChildViewById(R.MenuIds.tv_demo_number, view) != null) {
                                        viewId = R.MenuIds.tv_desc;
                                        if (ViewFinder.findChildViewById(R.MenuIds.tv_desc, view) != null) {
                                            viewId = R.MenuIds.tvStatus;
                                            if (ViewFinder.findChildViewById(R.MenuIds.tvStatus, view) != null) {
                                                viewId = R.MenuIds.tv_title;
                                                if (ViewFinder.findChildViewById(R.MenuIds.tv_title, view) != null) {
                                                    viewId = R.MenuIds.tvTitle;
                                                    if (ViewFinder.findChildViewById(R.MenuIds.tvTitle, view) != null) {
                                                        // The root is cast to RelativeLayout, so the
                                                        // layout's top element must be one.
                                                        this.setContentView((RelativeLayout) view);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check failed. The resource name of the recorded id goes into the
        // exception message.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void onClick(View v) {
        // Only the continue button is handled; any other click is ignored.
        if (v.getId() == R.MenuIds.btn_continue) {
            Intent intent = new Intent((Context)this, CallblockAddContactIntroActivity.class);
            this.startActivity(intent);
            // Finishing takes this screen off the back stack, so Back from the next screen does
            // not return here.
            this.finish();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debugTagged("CallDialerDownloadPatternActivity", "onDestroy");
    }
}
