/*
 * Runnable that acts on the RunningAppsActivity held as the target of an AppMessageHandler, doing
 * one of two things picked by kind.
 */
package app.boost;

import android.widget.Toast;

import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import messaging.AppMessageHandler;

public final class ActivityUpdateRunnable implements Runnable {
   public final int kind;
   public final AppMessageHandler owner;

   @Override
   public void run() {
      // Kind 0 finishes the activity, then hides its progress at 100; finish() only schedules
      // teardown, so the later call still reaches the live activity. Any other kind shows a long
      // toast. The target must be a RunningAppsActivity or each cast throws.
      switch(this.kind) {
      case 0:
         ((RunningAppsActivity)this.owner.target).finish();
         ((RunningAppsActivity)this.owner.target).showProgress(false, 100.0F, (String)null);
         break;
      default:
         Toast.makeText((RunningAppsActivity)this.owner.target, R.string.accessibility_abnormal, 1).show();
      }

   }

   public ActivityUpdateRunnable(AppMessageHandler owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }
}
