/*
 * Runs as a progress listener for MitaRixActivity. When a result reports finished and
 * LicenseUtils.isEnabled returns false, it schedules MitaRixRunnable (mode 1) to restart the pulse
 * animation.
 */
package app.clicks;

import android.os.Handler;
import android.os.Looper;

import app.ui.animation.ProgressListener;

import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;

import billing.LicenseUtils;

public final class FixStatusCallback implements ProgressListener {
    public final MitaRixActivity activity;

    public FixStatusCallback(MitaRixActivity activity) {
        this.activity = activity;
    }

    public final void onResult(boolean finished) {
        if (finished) {
            MitaRixActivity activity = this.activity;
            if (!LicenseUtils.isEnabled(activity.getApplicationContext())) {
                // Posting through the main looper runs the animation start on the UI thread after
                // a 500 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new MitaRixRunnable(activity, 1), 500L);
            }
        }
    }
}
