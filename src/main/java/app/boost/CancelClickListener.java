/*
 * Cancel button handler for a BoastOverlay: it either flags the running schedule controller as
 * cancelled or stops the force-stop task and dismisses the overlay.
 */
package app.boost;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.accessibility.SettingsAccessibility;

import app.core2.TmmsLogger2;

public final class CancelClickListener implements View.OnClickListener {
   public final BoastOverlay owner;

   public CancelClickListener(BoastOverlay owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      TmmsLogger2.errorTagged("BoastUtils", "click cancel");
      // With a controller present the overlay is not dismissed here; only the cancelled flag is
      // set.
      if(this.owner.scheduleController != null) {
         TmmsLogger2.infoMessage("KillProcessThread cancel");
         this.owner.scheduleController.cancelled = true;
      } else {
         SettingsAccessibility.stopForceStopTask();
         this.owner.dismiss();
      }

      TmmsLogger2.errorTagged("BoastUtils", "canceled");
   }
}
