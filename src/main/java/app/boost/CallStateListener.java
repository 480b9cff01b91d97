/*
 * Phone-call listener that records the current call state on one of three screens, chosen by kind:
 * 0 for RunningAppsActivity, 1 for LockScreenActivity, any other value for LockScreenUIService.
 * The context passed to the constructor must be of the class matching kind, or the casts throw.
 * Each branch writes its state field only when the value changes, so a repeated callback for the
 * same state does nothing further. Ringing is the only state with effects beyond that field.
 */
package app.boost;

import android.content.ContextWrapper;
import android.os.Handler;
import android.telephony.PhoneStateListener;

import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;

import app.antitheft.ui.LockScreenTask;
import app.core2.TmmsLogger2;
import app.lockscreen.LockPhoneMonitor;
import app.task2.TaskRunner;

public final class CallStateListener extends PhoneStateListener {
   public final int kind;
   public final ContextWrapper context;

   @Override
   public void onCallStateChanged(int tempPhoneState, String Number) {
      // Call states follow TelephonyManager: 0 idle, 1 ringing, 2 offhook. The default branch sits
      // before case 0 in the text but runs only for kinds other than 0 and 1.
      switch(this.kind) {
      case 1:
         super.onCallStateChanged(tempPhoneState, Number);
         // On the first ringing callback phoneState becomes 2 (offhook sets 3, idle 1) and
         // LockPhoneMonitor.lockSent is raised.
         if(tempPhoneState == 1) {
            TmmsLogger2.debugTagged(LockScreenActivity.TAG, "CALL_STATE_RINGING received");
            if(((LockScreenActivity)this.context).phoneState != 2) {
               ((LockScreenActivity)this.context).phoneState = 2;
               TmmsLogger2.debugTagged(LockScreenActivity.TAG, "hide lock screen");
               LockPhoneMonitor.lockSent = true;

               try {
                  // The callback's thread is held for two seconds before the lock screen is
                  // hidden.
                  Thread.sleep(2000L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               // new Handler() binds to the looper of the thread running this callback, so the
               // TaskRunner of kind 17 runs on that thread after this method returns.
               TmmsLogger2.debugTagged(LockScreenActivity.TAG, "hideUIForPhoneCall");
               (new Handler()).post(new TaskRunner((LockScreenActivity)this.context, 17));
            }
         } else if(tempPhoneState == 2) {
            TmmsLogger2.debugTagged(LockScreenActivity.TAG, "CALL_STATE_OFFHOOK received");
            if(((LockScreenActivity)this.context).phoneState != 3) {
               ((LockScreenActivity)this.context).phoneState = 3;
            }
         } else if(tempPhoneState == 0) {
            TmmsLogger2.debugTagged(LockScreenActivity.TAG, "CALL_STATE_IDLE received");
            if(((LockScreenActivity)this.context).phoneState != 1) {
               ((LockScreenActivity)this.context).phoneState = 1;
            }
         } else {
            TmmsLogger2.debugTagged(LockScreenActivity.TAG, "unknown call state");
         }
         break;
      default:
         super.onCallStateChanged(tempPhoneState, Number);
         if(tempPhoneState == 1) {
            TmmsLogger2.debugTagged(LockScreenUIService.TAG, "CALL_STATE_RINGING received");
            // serviceState uses the same 2, 3, 1 codes; on the first ringing the lock view is
            // removed from the service's window manager, then a LockScreenTask of kind 2 is posted
            // the same way.
            if(((LockScreenUIService)this.context).serviceState != 2) {
               ((LockScreenUIService)this.context).serviceState = 2;
               TmmsLogger2.debugTagged(LockScreenUIService.TAG, "hide lock screen");

               try {
                  Thread.sleep(2000L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               TmmsLogger2.debugTagged(LockScreenUIService.TAG, "hideUIForPhoneCall");
               ((LockScreenUIService)this.context).removeLockView(((LockScreenUIService)this.context).windowManager, ((LockScreenUIService)this.context).rootLayout);
               (new Handler()).post(new LockScreenTask((LockScreenUIService)this.context, 2));
            }
         } else if(tempPhoneState == 2) {
            TmmsLogger2.debugTagged(LockScreenUIService.TAG, "CALL_STATE_OFFHOOK received");
            if(((LockScreenUIService)this.context).serviceState != 3) {
               ((LockScreenUIService)this.context).serviceState = 3;
            }
         } else if(tempPhoneState == 0) {
            TmmsLogger2.debugTagged(LockScreenUIService.TAG, "CALL_STATE_IDLE received");
            if(((LockScreenUIService)this.context).serviceState != 1) {
               ((LockScreenUIService)this.context).serviceState = 1;
            }
         } else {
            TmmsLogger2.debugTagged(LockScreenUIService.TAG, "unknown call state");
         }
         break;
      case 0:
         super.onCallStateChanged(tempPhoneState, Number);
         if(tempPhoneState == 1) {
            TmmsLogger2.debugTagged("RunningAppsActivity", "CALL_STATE_RINGING received");
            // count mirrors the call state as 1 ringing, 2 offhook, 0 idle; only the first ringing
            // sends message 605 to the activity's handler.
            if(((RunningAppsActivity)this.context).count != 1) {
               ((RunningAppsActivity)this.context).count = 1;
               ((RunningAppsActivity)this.context).handler.sendEmptyMessage(605);
            }
         } else if(tempPhoneState == 2) {
            TmmsLogger2.debugTagged("RunningAppsActivity", "CALL_STATE_OFFHOOK received");
            if(((RunningAppsActivity)this.context).count != 2) {
               ((RunningAppsActivity)this.context).count = 2;
            }
         } else if(tempPhoneState == 0) {
            TmmsLogger2.debugTagged("RunningAppsActivity", "CALL_STATE_IDLE received");
            if(((RunningAppsActivity)this.context).count != 0) {
               ((RunningAppsActivity)this.context).count = 0;
            }
         } else {
            TmmsLogger2.debugTagged("RunningAppsActivity", "unknown call state");
         }
      }

   }

   public CallStateListener(ContextWrapper context, int kind) {
      this.kind = kind;
      this.context = context;
   }
}
