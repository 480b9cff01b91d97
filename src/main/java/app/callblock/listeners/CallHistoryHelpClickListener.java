/*
 * Opens the call-block help page on click: it asks AccountUtils for a support URL built from the
 * "landing" and "CallBlockHelp" keys and passes it to AppUtils.openUrl with the history activity
 * as context.
 */
package app.callblock.listeners;

import android.view.View;

import app.common2.AccountUtils;
import app.icon.AppUtils;
import com.pelsavio.callblock.ui.CallblockHistoryActivity;

public final class CallHistoryHelpClickListener implements View.OnClickListener {
    public final CallblockHistoryActivity activity;

    public CallHistoryHelpClickListener(CallblockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = AccountUtils.getSupportUrl(this.activity, "landing", "CallBlockHelp");
        AppUtils.openUrl(this.activity, url);
    }
}
