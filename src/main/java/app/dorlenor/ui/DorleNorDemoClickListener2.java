/*
 * Handles two buttons of the demo screen, chosen by mode. Mode 0 opens a fixed demo web page in
 * Chrome, and any other mode opens the license link activity. Both start their activity from the
 * held DorleNorDemoActivity.
 */
package app.dorlenor.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.icon.PermissionUtils2;
import billing.PaymentStatusNotifier;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import tutorial.TaskRunner;

public final class DorleNorDemoClickListener2 implements View.OnClickListener {
    public final int mode;
    public final DorleNorDemoActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String str = DorleNorDemoActivity.TAG;
                try {
                    // The intent is limited to the com.android.chrome package. If no such activity
                    // exists, startActivity throws ActivityNotFoundException, which is only logged
                    // below, and the delayed task is then never posted.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse("https://security-portal.example/utility/mobile/WTPBlockPage?OEM=PARTNER&LOCALE=JA-JP&Address=https%3A%2F%2Fdemo-site.example%2Fasec_wtp_demo%2F&Type=%E3%83%AC%E3%83%95%E3%82%A1%E3%83%AC%E3%83%B3%E3%82%B9%2F%E5%8F%82%E7%85%A7%E6%83%85%E5%A0%B1&Rating=%E5%8D%B1%E9%99%BA&TypeInt=49&RatingInt=1&BlockedType=WRS#"));
                    activity.startActivity(intent);
                    // Only when PermissionUtils2.isGranted returns true is TaskRunner mode 7
                    // posted on the activity's handler, 1000 ms after the launch.
                    if (PermissionUtils2.isGranted(activity)) {
                        activity.handler.postDelayed(new TaskRunner(activity, 7), 1000L);
                    }
                } catch (ActivityNotFoundException e) {
                    TmmsLogger2.debugTagged(DorleNorDemoActivity.TAG, e.getMessage());
                }
                return;
            }
            default: {
                String str = DorleNorDemoActivity.TAG;
                // The target activity is named by a class-name string inside this app's own
                // package, taken from AppGlobals.appContext.
                ComponentName componentName = new ComponentName(AppGlobals.appContext.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                intent.putExtra("from", "dorlenor_demo");
                // The from extra tells the target where the request came from. The result returns
                // to the activity's onActivityResult with request code 834.
                activity.startActivityForResult(intent, 834);
                return;
            }
        }
    }

    public DorleNorDemoClickListener2(DorleNorDemoActivity dorleNorDemoActivity, int mode) {
        this.mode = mode;
        this.activity = dorleNorDemoActivity;
    }
}
