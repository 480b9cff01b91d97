/*
 * A device lock action that keeps its lock options and the application context. It narrows the
 * inherited canPerform so a lock is allowed only when the base check passes, allowLock is set and
 * ScanFlags.activeFlag shows no lock already running.
 */
package app.device.action;

import android.content.Context;

import browser.event.SecurityHubAgent;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.flags.ScanFlags;

public final class LocalDeviceLockAction extends SecurityHubAgent {
   public final boolean forceLock;
   public final boolean notifyUser;
   public final boolean lockScreen;
   public final boolean allowLock;
   public final Context context;
   private static final String TAG = "LocalDeviceLockAction";

   public LocalDeviceLockAction(boolean forceLock, boolean notifyUser, boolean lockScreen, boolean hideNotification, boolean allowLock) {
      super();
      this.forceLock = forceLock;
      this.notifyUser = notifyUser;
      this.lockScreen = lockScreen;
      this.allowLock = allowLock;
      this.context = AppGlobals.appContext;
   }

   @Override
   public final boolean canPerform(boolean first, boolean second) {
      String TAG = "TMMSLDP";
      String errMsg;
      // An active lock is only logged here, under both tags; the refusal itself comes from the
      // return expression below.
      if(ScanFlags.activeFlag) {
         errMsg = "already locking, don't start a new lock";
         TmmsLogger2.warnTagged(LocalDeviceLockAction.TAG, errMsg);
         TmmsLogger2.warnTagged(TAG, "LocalDeviceLockAction " + errMsg);
      }

      boolean resVal = super.canPerform(first, second);
      return resVal && this.allowLock && !ScanFlags.activeFlag;
   }
}
