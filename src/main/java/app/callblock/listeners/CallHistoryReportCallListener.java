/*
 * Handles the report-call option in a call history entry's popup: a click dials the entry's
 * number, closes the popup and logs the tap.
 */
package app.callblock.listeners;

import android.view.View;
import android.widget.PopupWindow;

import app.callblock2.CallBlockUtils;
import app.history.HistoryEntry;
import com.pelsavio.callblock.ui.CallblockHistoryActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class CallHistoryReportCallListener implements View.OnClickListener {
    public final CallblockHistoryActivity activity;
    public final HistoryEntry entry;
    public final PopupWindow popupWindow;

    /**
     * Keeps the history activity, the entry whose number is dialed and the popup that showed the
     * option; all three are set once and reused on every click.
     */
    public CallHistoryReportCallListener(CallblockHistoryActivity callblockHistoryActivity, HistoryEntry historyEntry, PopupWindow popupWindow) {
        this.activity = callblockHistoryActivity;
        this.entry = historyEntry;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        CallblockHistoryActivity callblockHistoryActivity = this.activity;
        CallBlockUtils.dialNumber(callblockHistoryActivity, this.entry.number);
        this.popupWindow.dismiss();
        FireBaseTracker.getInstance(callblockHistoryActivity).trackCallblockTapHistoryReportCall();
    }
}
