/*
 * Shared dialog button handler. The action number fixed at construction picks one of twelve
 * branches, and target is cast to the type that branch expects, so a mismatched pair fails with
 * ClassCastException on click. The button index the dialog passes in is never read; only action
 * decides what happens. Most branches dismiss the dialog themselves before moving on. Branches 1,
 * 2, 9 and the default leave it open for the target or callback to handle.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import app.applock.lockscreen.AuthResultCallback;
import app.applock2.AppLockPrefs;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.scanner2.ThreatStatusFragment;
import app.sso.AppAuth;
import app.web.RemoteConfigManager2;
import app.web.RemoteConfigStore;
import billing.LicenseUtils;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oem.nttw.pcpassword.APPLockPasswordActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.uicomponent.BaseListActivity;
import debugmenu.RemoteConfigEvent;
import debugmenu.RemoteConfigInfo;
import functions.Callback;
import lazy.LazyValue;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance; each value from 0 to 10 has its own case.
     */
    public final int action;
    /**
     * Receiver of the action. Its runtime type must match the branch: action 2 needs a
     * TransferDeviceItem, action 9 a RemoteConfigInfo, and the default a BaseListActivity.
     */
    public final Object target;

    public DialogActionListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        Object obj = this.target;
        switch (action) {
            case 0: {
                String tag = PremiumFeaturesPurchaseActivity.tag;
                PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity = (PremiumFeaturesPurchaseActivity) obj;
                premiumFeaturesPurchaseActivity.getClass();
                dialogInterface.dismiss();
                premiumFeaturesPurchaseActivity.returnToMainEntry();
                return;
            }
            case 1: {
                int defaultState = PurchaseActivity.defaultState;
                Callback callback = (Callback) obj;
                com.google.gson.internal.bind.RuntimeHelpers.j(callback, "$okCb");
                com.google.gson.internal.bind.RuntimeHelpers.i(dialogInterface, "dialog");
                // The dialog is handed to the callback without being dismissed, so closing it is
                // up to the callback.
                callback.invoke(dialogInterface);
                return;
            }
            case 2: {
                // OK on the transfer confirmation: the licence moves to the picked device.
                TransferDeviceItem item = (TransferDeviceItem) obj;
                TransferLicense transferLicense = item.context;
                // Progress is shown and the timer started before the transfer job is launched; the
                // confirmation dialog itself is not dismissed in this branch.
                transferLicense.showProgressDialog();
                transferLicense.startTimer();
                transferLicense.jobManager.startExtTransferLicense(false, item.deviceInfo);
                return;
            }
            case 3: {
                OOTPromotionActivity oOTPromotionActivity = (OOTPromotionActivity) obj;
                int defaultValue = OOTPromotionActivity.DEFAULT_VALUE;
                com.google.gson.internal.bind.RuntimeHelpers.j(oOTPromotionActivity, "this$0");
                dialogInterface.dismiss();
                oOTPromotionActivity.startFakeSignIn();
                return;
            }
            case 4: {
                int stateNone = ApplockScreenViewOIDC.STATE_NONE;
                ApplockScreenViewOIDC applockScreenViewOIDC = (ApplockScreenViewOIDC) obj;
                com.google.gson.internal.bind.RuntimeHelpers.j(applockScreenViewOIDC, "this$0");
                // This is the only branch that null-checks the dialog, so it also tolerates a
                // click delivered without one.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                Context context = applockScreenViewOIDC.getContext();
                com.google.gson.internal.bind.RuntimeHelpers.i(context, "context");
                // Verification is started with the view context's string form as its identifier,
                // and the result goes to an AuthResultCallback built from this view.
                AppAuth.startVerifyAuth(context, applockScreenViewOIDC.getContext().toString(), true, true, new AuthResultCallback(applockScreenViewOIDC));
                // The first character of packageName is dropped before tracking, so "Xcom.app"
                // becomes "com.app". An empty packageName would throw
                // StringIndexOutOfBoundsException here.
                String substring = applockScreenViewOIDC.packageName.substring(1);
                com.google.gson.internal.bind.RuntimeHelpers.i(substring, "this as java.lang.String).substring(startIndex)");
                int lockType = AppLockPrefs.getLockType();
                FireBaseTracker fireBaseTracker = FireBaseTracker.getInstance(applockScreenViewOIDC.getContext());
                // Lock type 2 is tracked as a forgotten-PIN continue; every other lock type is
                // tracked as a forgotten-pattern continue.
                if (lockType == 2) {
                    fireBaseTracker.trackForgotPinContinueClick(substring);
                    return;
                } else {
                    fireBaseTracker.trackForgotPatternContinueClick(substring);
                    return;
                }
            }
            case 5: {
                String tag = AdviceUninstallResult.TAG;
                AdviceUninstallResult adviceUninstallResult = (AdviceUninstallResult) obj;
                adviceUninstallResult.getClass();
                // Cases 5, 6 and 7 do the same thing on three different activities. Each asks for
                // a document tree with request code 20, so the result returns to that activity's
                // onActivityResult under code 20. It then shows the SD-card hint as a toast and
                // dismisses the dialog.
                adviceUninstallResult.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
                Toast.makeText(adviceUninstallResult, adviceUninstallResult.getResources().getString(R.string.sdcard_hint), 1).show();
                dialogInterface.dismiss();
                return;
            }
            case 6: {
                String tag = ScanDetailActivity.TAG;
                ScanDetailActivity scanDetailActivity = (ScanDetailActivity) obj;
                scanDetailActivity.getClass();
                scanDetailActivity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
                Toast.makeText(scanDetailActivity, scanDetailActivity.getResources().getString(R.string.sdcard_hint), 1).show();
                dialogInterface.dismiss();
                return;
            }
            case 7: {
                String tag = ScanningResultActivity.logTag;
                ScanningResultActivity scanningResultActivity = (ScanningResultActivity) obj;
                scanningResultActivity.getClass();
                scanningResultActivity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
                Toast.makeText(scanningResultActivity, scanningResultActivity.getResources().getString(R.string.sdcard_hint), 1).show();
                dialogInterface.dismiss();
                return;
            }
            case 8: {
                ThreatStatusFragment threatStatusFragment = (ThreatStatusFragment) obj;
                // The licence is cleared through the fragment's stored app context, then the
                // hosting activity is finished. getActivity() must be non-null here, or this line
                // throws NullPointerException.
                LicenseUtils.clearLicense(threatStatusFragment.appContext);
                dialogInterface.dismiss();
                threatStatusFragment.getActivity().finish();
                return;
            }
            case 9: {
                RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) obj;
                com.google.gson.internal.bind.RuntimeHelpers.j(remoteConfigInfo, "$info");
                String key = remoteConfigInfo.configKey;
                MMKV mmkv = RemoteConfigManager2.editedKeysStore;
                com.google.gson.internal.bind.RuntimeHelpers.j(key, "key");
                RemoteConfigInfo[] configItems = RemoteConfigStore.configItems;
                int length = configItems.length;
                int index = 0;
                // Only the first matching item that is marked edited is reset to its cloud value;
                // its stored entries are removed and the loop stops.
                while (index < length) {
                    RemoteConfigInfo item = configItems[index];
                    // An item with the same key but isEdited false is skipped and the search goes
                    // on, so a later item sharing that key could still be the one reset.
                    if (com.google.gson.internal.bind.RuntimeHelpers.b(item.configKey, key) && item.isEdited) {
                        MMKV cloudValues = RemoteConfigManager2.cloudValueStore;
                        String itemKey = item.configKey;
                        // The value is read from the cloud store before the key is removed from
                        // that store; swapping these steps would read after the entry is gone.
                        item.value = cloudValues.j(itemKey, null);
                        item.isEdited = false;
                        RemoteConfigManager2.editedKeysStore.removeValueForKey(itemKey);
                        cloudValues.removeValueForKey(itemKey);
                        TmmsLogger2.debugTagged("RemoteConfigMgr", "resetValueToCloud: " + item.keyName + "->" + item.value);
                        break;
                    }
                    index++;
                }
                // The change event is posted on every click of this button, even when no item
                // matched or none was marked edited.
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new RemoteConfigEvent());
                return;
            }
            case 10: {
                APPLockPasswordActivity aPPLockPasswordActivity = (APPLockPasswordActivity) obj;
                String tag = APPLockPasswordActivity.TAG;
                // Like case 8 this clears the licence, but it then opens the main entry screen
                // instead of finishing, and the password activity is left running.
                LicenseUtils.clearLicense(aPPLockPasswordActivity.getApplicationContext());
                dialogInterface.dismiss();
                aPPLockPasswordActivity.startActivity(new Intent(aPPLockPasswordActivity.getApplicationContext(), TmmsSuiteComMainEntry.class));
                return;
            }
            default: {
                int defaultMode = BaseListActivity.DEFAULT_MODE;
                BaseListActivity baseListActivity = (BaseListActivity) obj;
                baseListActivity.getClass();
                // Any other action (11: the delete-all confirmation of a list screen) runs the
                // list's purge hook, which the list screens implement as loadData: it deletes the
                // stored entries on their repository's executor and reloads the list.
                baseListActivity.loadData();
                return;
            }
        }
    }
}
