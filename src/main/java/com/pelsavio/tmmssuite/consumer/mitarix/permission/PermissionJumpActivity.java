/*
 * Opens one of three system settings screens, chosen by the int extra permission_type, and closes
 * itself once the user comes back. onCreate picks the screen, then starts a PermissionJumpRunnable
 * on a new thread with this activity. onResume, onNewIntent and onDestroy handle leaving. The
 * skipNextResume flag lets the first resume, which follows onCreate directly, pass without
 * finishing.
 */
package com.pelsavio.tmmssuite.consumer.mitarix.permission;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import permission.jump.PermissionJumpRunnable;

import app.core2.AppLogger;

public final class PermissionJumpActivity extends AppCompatActivity {
   /**
    * Read from the permission_type extra; it is 0 when the extra is absent, which falls into the
    * default branch and finishes at once.
    */
   public int permissionType;
   public static final int DEFAULT_PERMISSION_TYPE = 0;
   /**
    * Cleared when the type is unknown and in onDestroy; it is public, so code holding this
    * activity can read it.
    */
   public boolean isActive = true;
   public boolean skipNextResume = true;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // no title bar
      this.requestWindowFeature(1);

      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.empty_view);
      this.permissionType = this.getIntent().getIntExtra("permission_type", 0);

      switch(this.permissionType) {
      // 301 opens the overlay setting through AllowPermissionsActivity, 302 the notification
      // listener list, and 303 this app's notification page.
      case 301:
         AllowPermissionsActivity.gotoOverlaySetting(this);
         break;
      case 302:
         String tag = AllowPermissionsActivity.TAG;

         // A device without this settings screen throws on startActivity; the error is logged and
         // printed, and the activity stays open.
         try {
            this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
         } catch (Exception e) {
            AppLogger.errorMessage("go to setting exception: android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            e.printStackTrace();
         }
         break;
      case 303:
         Intent i = new Intent();
         i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
         // The package is passed under both the app_package key and the EXTRA_APP_PACKAGE key,
         // together with the uid, because different platform versions of this settings page read
         // different extras.
         i.putExtra("app_package", this.getPackageName());
         i.putExtra("app_uid", this.getApplicationInfo().uid);
         i.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
         this.startActivity(i);
         break;
      default:
         this.isActive = false;
         this.finish();
      }

      (new Thread(new PermissionJumpRunnable(this, 0))).start();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // the first resume follows onCreate; a later one means the user came back from the settings screen
      if(this.skipNextResume) {
         this.skipNextResume = false;
      } else {
         this.finish();
      }

   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.finish();
   }

   @Override
   public final void onDestroy() {
      this.isActive = false;
      super.onDestroy();
   }
}
