package app.email;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.settings.ui.ManualAddEmailAddress;

/**
 * Listener that closes the manual email editing screen.
 */
public final class CancelClickListener implements View.OnClickListener {
    /**
     * Finishing the host activity discards any edit without calling migrateKey.
     */
    public final ManualAddEmailAddress activity;

    public CancelClickListener(ManualAddEmailAddress host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        // exits the current activity
        activity.finish();
    }
}
