/*
 * Hosts an empty, title-less screen that drives VPN start-up. startVpnAgent stores the requested
 * protection flag in VpnUtil and opens this activity in a new task. onResume starts the VPN with
 * the stored package list and finishes once it is connected. onActivityResult either starts the
 * service or records a failed state when request 3102 returns. A delayed task is posted on each
 * resume and removed when the activity is destroyed.
 */
package com.pelsavio.tmmssuite.consumer.vpn;

import app.util.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.shield.VpnUtil;

import app.core2.TmmsLogger2;

import tutorial.TaskRunner;

public class VpnAgentActivity extends BaseActivity {
    /**
     * Posts the delayed resume task; onDestroy sets it to null, which is why onResume checks it
     * before posting.
     */
    public Handler resumeHandler = new Handler();
    public int delayMillis = 500;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers launch from a context that is not an Activity; the
     * static flag is written before the launch, so it already holds the caller's value when the
     * activity runs.
     */
    public static void startVpnAgent(Context context, boolean protection) {
        VpnUtil.isRunning = protection;
        Intent intent = new Intent(context, VpnAgentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TmmsLogger2.infoTagged("VpnAgentActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        boolean isStart = false;
        // Only request code 3102 can start the service. A non-OK result for it stores VPN state 1,
        // and any other code falls through to the failure log.
        if (requestCode == 3102) {
            if (resultCode == Activity.RESULT_OK) {
                VpnUtil.startVpnService(this, VpnUtil.selectedApps, false);
                isStart = true;
            } else {
                VpnUtil.setVpnState(this, 1);
            }
        } else {
            ArrayList packages = VpnUtil.selectedApps;
        }
        if (isStart) {
            TmmsLogger2.infoTagged("VpnAgentActivity", "onVpnDataCallback");
        } else {
            LogHelper.logValue("Failed to start VPN service, result: ", resultCode, "VpnAgentActivity");
        }
        // The activity finishes after every result, successful or not.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.infoTagged("VpnAgentActivity", "onResume");
        ArrayList<String> packages = VpnUtil.getVpnPackageNames(this);
        VpnUtil.startVpn(this, packages, true);
        // finish() does not return early, so the delayed task below is still posted even when
        // already connected.
        if (VpnUtil.isVpnConnected()) {
            finish();
        }
        try {
            if (resumeHandler != null) {
                resumeHandler.postDelayed(new TaskRunner(this, 4), delayMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TmmsLogger2.infoTagged("VpnAgentActivity", "onCreate");
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_view);
    }

    @Override
    public final void onDestroy() {
        TmmsLogger2.errorTagged("VpnAgentActivity", "onDestroy");
        super.onDestroy();
        // Emptying the queue keeps the delayed task from running against the destroyed activity.
        resumeHandler.removeCallbacksAndMessages(null);
        resumeHandler = null;
    }
}
