/*
 * Callback the purchase screen uses for several events, where actionId chooses the handling; it
 * always returns UnitValue.INSTANCE. Action 1 handles a finished sign-in. Actions 2 and 3 close
 * the progress indicator and return to the main entry after a purchase event, and 3 also shows a
 * wait toast. Action 4 shows a wait progress, 5 shows an error dialog with the error code, and any
 * other value queries the trial SKUs. Each action expects obj of its own type, so a mismatched
 * argument throws ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.LogHelper;
import app.coroutine.CertHolder;
import app.coroutine.PurchaseEvent;
import app.coroutine.ErrorEvent;
import app.coroutine.Logger;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import app.core2.AppGlobals;
import dialog.AlertDialogBuilder;
import functions.Callback;
import runtime.UnitValue;
import sso.AuthDoneEvent;

import java.util.ArrayList;

public final class PurchaseResultCallback implements Callback {
    public final int actionId;
    public final PremiumFeaturesPurchaseActivity activity;

    public PurchaseResultCallback(PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity, int i) {
        actionId = i;
        activity = premiumFeaturesPurchaseActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = this.actionId;
        PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity = this.activity;
        switch (i) {
            case 1:
                AuthDoneEvent authDoneEvent = (AuthDoneEvent) obj;
                // A sign-in closes the screen only when flag is set, returning RESULT_OK (-1) with
                // k_auth_done true. The flag is then cleared either way, so later sign-ins never
                // finish the screen here.
                if (premiumFeaturesPurchaseActivity.flag) {
                    Intent intent = new Intent();
                    intent.putExtra("k_auth_done", true);
                    premiumFeaturesPurchaseActivity.setResult(-1, intent);
                    premiumFeaturesPurchaseActivity.finish();
                }
                premiumFeaturesPurchaseActivity.flag = false;
                break;
            case 2:
                PurchaseEvent result = (PurchaseEvent) obj;
                String str2 = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                CertHolder.dismissProgress();
                premiumFeaturesPurchaseActivity.returnToMainEntry();
                break;
            case 3:
                PurchaseEvent result2 = (PurchaseEvent) obj;
                String str3 = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                CertHolder.dismissProgress();
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(AppGlobals.appContext, R.string.wait, 1).show();
                premiumFeaturesPurchaseActivity.returnToMainEntry();
                break;
            case 4:
                LogHelper.inspect(obj);
                String str4 = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                CertHolder.showWaitProgress(premiumFeaturesPurchaseActivity);
                break;
            case 5:
                ErrorEvent errorEvent = (ErrorEvent) obj;
                String str5 = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                AlertDialogBuilder builder = new AlertDialogBuilder(premiumFeaturesPurchaseActivity);
                builder.setTitle(R.string.unable_contact_tm);
                // The message is the failure text, a blank line, then the code; for example, code
                // 403 ends the text with #ERROR_CODE# 403.
                builder.message = premiumFeaturesPurchaseActivity.getString(R.string.download_failure_toast) + "\n\n#ERROR_CODE# " + errorEvent.errorCode;
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new DialogActionListener(premiumFeaturesPurchaseActivity, 0));
                builder.onKeyListener = new DialogKeyListener2(premiumFeaturesPurchaseActivity, 0);
                builder.create().show();
                break;
            default:
                Boolean enabled = (Boolean) obj;
                String str6 = PremiumFeaturesPurchaseActivity.tag;
                premiumFeaturesPurchaseActivity.getClass();
                ArrayList arrayList = new ArrayList<>();
                // Strips the localdefault_ prefix wherever it appears; for example,
                // localdefault_abc becomes abc.
                String localOpsSkuItem = TrackerConfig.getTrialSkuItem().replace("localdefault_", "");
                String localOpsSkuItemMonthly = TrackerConfig.getTrialSkuItemMonthly().replace("localdefault_", "");
                // Empty ids and the word none in any letter case are skipped, so the list ends up
                // with zero, one or two ids.
                if (!TextUtils.isEmpty(localOpsSkuItem) && !"none".equalsIgnoreCase(localOpsSkuItem)) {
                    arrayList.add(localOpsSkuItem);
                }
                if (!TextUtils.isEmpty(localOpsSkuItemMonthly) && !"none".equalsIgnoreCase(localOpsSkuItemMonthly)) {
                    arrayList.add(localOpsSkuItemMonthly);
                }
                // The list can be empty when both ids were skipped. Results go to an
                // OwnerCallbacks built on the activity with kind 1.
                Logger.query(premiumFeaturesPurchaseActivity.toString(), arrayList, new androidx.core.app.OwnerCallbacks(premiumFeaturesPurchaseActivity, 1));
                break;
        }
        return unitValue;
    }
}
