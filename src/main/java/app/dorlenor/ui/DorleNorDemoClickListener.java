/*
 * Click handler that hides the feature demo overlay and then opens DorleNorDemoActivity.
 */
package app.dorlenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;

public final class DorleNorDemoClickListener implements View.OnClickListener {
    public final Activity activity;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Hiding first removes the overlay window before the new activity starts.
        FeatureDemoTip.hide();
        Activity activity = this.activity;
        Intent intent = new Intent(activity.getApplicationContext(), DorleNorDemoActivity.class);
        intent.addFlags(272629760);
        // Started from the application context rather than the activity, carrying the flags added
        // just above.
        activity.getApplicationContext().startActivity(intent);
    }

    public DorleNorDemoClickListener(DorleNorDemoActivity dorleNorDemoActivity) {
        this.activity = dorleNorDemoActivity;
    }
}
