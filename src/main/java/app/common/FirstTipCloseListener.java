/*
 * Closes the first-use tips screen on click: it logs, marks first use as finished in AppPrefs,
 * finishes the activity, and then clears the activity's static instance reference so that it no
 * longer points at the closed screen.
 */
package app.common;

import android.view.View;

import app.core2.AppLogger;
import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FirstTipOriginalActivity;

public final class FirstTipCloseListener implements View.OnClickListener {
    public final FirstTipOriginalActivity activity;

    public FirstTipCloseListener(FirstTipOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = FirstTipOriginalActivity.TAG;
        AppLogger.debug(FirstTipOriginalActivity.TAG, "Close the first time tips page...");
        AppPrefs.markNotFirstUse();
        this.activity.finish();
        FirstTipOriginalActivity.instance = null;
    }
}
