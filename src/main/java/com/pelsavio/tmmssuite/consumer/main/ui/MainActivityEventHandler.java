/*
 * Handles MainActivity events, one instance per event kind: invoke switches on the type fixed at
 * construction, updates the activity's fields, dialogs and views, and always returns the Unit
 * instance. Cases 3, 9 and 10 cast the event to AuthStateEvent, ScanProgress or ScanStatus, so
 * those instances must only receive that event class. The scan cases store the new progress on the
 * activity and post the view refresh through runOnUiThread with a MainActivityRunnable.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.main.ChatbotTokenStore;
import app.core2.TmmsLogger2;
import text.StringFormatter;
import functions.Callback;
import login.AuthStateEvent;
import runtime.UnitValue;
import app.holder.ScanProgress;
import app.holder.ScanStatus;
import app.sso.AppAuth;
import app.scan.TipManager;

public final class MainActivityEventHandler implements Callback {
   /**
    * Types 0 to 11 have their own case; any other value refreshes the expiry date.
    */
   public final int eventType;
   public final MainActivity activity;

    @Override
    public final Object invoke(Object event) {
      UnitValue result = UnitValue.INSTANCE;
      int type = this.eventType;
      MainActivity act = this.activity;
      switch (type) {
         case 0:
            act.addEntryMenuItems();
            break;
         case 1:
            // Status is refreshed only while mResume is set.
            if (act.mResume) {
               act.refreshStatus();
            }
            break;
         case 2:
            act.updateStatus(4);
            act.refreshFeatureIcon(4);
            break;
         case 3:
            AuthStateEvent authEvent = (AuthStateEvent)event;
            // Login state is checked with code 100 and the event's value here, and with 101 and
            // false in case 4.
            act.checkLoginState(100, authEvent.value);
            break;
         case 4:
            act.checkLoginState(101, false);
            break;
         case 5:
            act.onBackPressed();
            break;
         case 6:
            // Each flag is cleared before its menu rebuild, so each triggers one rebuild; both may
            // fire in the same call.
            if (act.isFirstTipMustLogin) {
               act.isFirstTipMustLogin = false;
               act.addEntryMenuItems();
            }
            if (ChatbotTokenStore.isUsageChecked() && act.mIsFirstUseForAiChatbot) {
               act.mIsFirstUseForAiChatbot = false;
               act.addEntryMenuItems();
            }
            break;
         case 7:
            // The login dialog is closed only once an access token exists; a failing dismiss is
            // printed and swallowed so refreshStatus still runs.
            if (act.mLoginDialog != null && !TextUtils.isEmpty(AppAuth.getAuthState().getAccessToken())) {
               try {
                  act.mLoginDialog.dismiss();
                  act.mLoginDialog = null;
               }
               catch (Throwable t) {
                  t.printStackTrace();
               }
            }
            act.refreshStatus();
            break;
         case 8:
            Dialog progressDialog = act.loadingDialog;
            if (progressDialog != null) {
               progressDialog.dismiss();
            }
            act.addEntryMenuItems();
            break;
         case 9:
            ScanProgress scanProgress = (ScanProgress)event;
            TmmsLogger2.log("ScanAgent:(MainActivity) ScanProgressEvent-" + scanProgress.percent);
            int previousPercent = act.progress;
            ScanMode workMode = act.workMode;
            int percent = scanProgress.percent;
            // outside a security scan the progress is mapped onto the 20..100 range
            if (workMode != ScanMode.SECURITY_SCAN) {
               // Example: 50 gives (int) 40.0 + 20 = 60; 0 gives 20 and 100 gives 100.
               percent = (int) (percent * 0.8F) + 20;
            }
            act.progress = percent;
            // The refresh is posted only when the stored percent actually changed.
            if (previousPercent != percent) {
               act.runOnUiThread(new MainActivityRunnable(act, 6));
            }
            break;
         case 10:
            ScanStatus scanStatus = (ScanStatus)event;
            TmmsLogger2.log("ScanAgent:(MainActivity) ScanStatusEvent-".concat(StringFormatter.statusName(scanStatus.status)));
            int status = scanStatus.status;
            // Status 1 resets progress to 20, the bottom of the mapped range; 2 or 3 set 101. The
            // refresh below is posted for every status.
            if (status == 1) {
               act.progress = 20;
            }
            if (status == 2 || status == 3) {
               act.progress = 101;
            }
            act.runOnUiThread(new MainActivityRunnable(act, 5));
            TmmsLogger2.infoTagged("MainActivity", "refreshUI mPercent: " + act.progress);
            break;
         case 11:
            // A new TipManager replaces any previous one, with a type 5 MainActivityCallbacks as
            // its popup dismiss listener.
            act.tipViewHolder = new TipManager();
            act.tipViewHolder.popupDismissListener = new MainActivityCallbacks(act, 5);
            Dialog waitDialog = act.loadingDialog;
            if (waitDialog != null) {
               waitDialog.dismiss();
            }
            // The first tip is anchored on the security status entry and offset by the status bar
            // height; the mask is shown afterwards and tooltipShowing records it.
            act.tipViewHolder.showFirstTip(act.mSecurityStatusEntry, true, null, act.getSysStatusBarHeight(), new Handler(Looper.getMainLooper()));
            act.tooltipShowing = true;
            act.mMaskView.setVisibility(View.VISIBLE);
            break;
         default:
            // Without an expiry presenter this case does nothing.
            ExpireDatePresenter expirePresenter = act.accountExpiredPresenter;
            if (expirePresenter != null) {
               expirePresenter.updateExpireDate();
            }
      }

      return result;
   }

   public MainActivityEventHandler(MainActivity activity, int eventType) {
      this.eventType = eventType;
      this.activity = activity;
   }
}
