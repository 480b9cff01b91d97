/*
 * Handles clicks on the launching screen according to the action code it was built with. Code 0
 * closes the screen. Code 1 opens the result screen or Wi-Fi settings, depending on the activity's
 * wifiState and hasDeviceIssue. Any other code opens the protected app.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoLaunchingActivity;
import com.pelsavio.billingsecurity.ui.EvriVoResultActivity;

public final class LaunchingClickListener implements View.OnClickListener {
    public final EvriVoLaunchingActivity activity;
    public final int action;

    public LaunchingClickListener(EvriVoLaunchingActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                int i = this.activity.wifiState;
                // With a non-zero wifiState and a device issue the result screen opens; with a
                // non-zero state and no issue, Wi-Fi settings open. With a state of 0 nothing
                // happens and the screen stays open.
                if (i != 0 && this.activity.hasDeviceIssue) {
                    this.activity.startActivity(new Intent(this.activity, EvriVoResultActivity.class));
                } else {
                    if (i == 0) {
                        return;
                    }
                    this.activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                }
                this.activity.finish();
                return;
            default:
                // Any action code other than 0 or 1 launches the protected app (the package the
                // check ran for) and then closes this screen.
                this.activity.launchApp(EvriVoLaunchingActivity.packageName);
                this.activity.finish();
                return;
        }
    }
}
