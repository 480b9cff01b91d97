/*
 * Click listener for the pre-install scan screen: it calls
 * TelemetryCollectionManager.openPreInstallScan, sets scanPending on the owning
 * StartPreInstallActivity, then starts AllowPermissionsActivity from that activity.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.scanner.belroto.StartPreInstallActivity;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class PreInstallClickListener implements View.OnClickListener {
   public final StartPreInstallActivity activity;

   public PreInstallClickListener(StartPreInstallActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      TelemetryCollectionManager.openPreInstallScan();
      this.activity.scanPending = true;
      Intent allowPermissionsIntent = new Intent(this.activity, AllowPermissionsActivity.class);
      // The "is_source" extra carries "from_pre_install", marking which flow opened the permission
      // screen.
      allowPermissionsIntent.putExtra("is_source", "from_pre_install");
      this.activity.startActivity(allowPermissionsIntent);
   }
}
