/*
 * Reports a call history number with the "fn" tag. A click posts a NumberInfo with the entry's
 * number, that tag and an empty third value on the default EventDispatcher bus. It then closes the
 * popup, shows CertHolder's dialog and logs the tap.
 */
package app.callblock.listeners;

import android.view.View;
import android.widget.PopupWindow;

import app.coroutine.CertHolder;
import app.history.HistoryEntry;
import app.phone.NumberInfo;
import com.pelsavio.callblock.ui.CallblockHistoryActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import bus.EventDispatcher;

public final class CallHistoryReportScamListener implements View.OnClickListener {
    public final CallblockHistoryActivity activity;
    public final HistoryEntry entry;
    public final PopupWindow popupWindow;

    public CallHistoryReportScamListener(CallblockHistoryActivity callblockHistoryActivity, HistoryEntry historyEntry, PopupWindow popupWindow) {
        this.activity = callblockHistoryActivity;
        this.entry = historyEntry;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The event is posted before showNoSimDialog (the "reported" dialog) runs, so listeners hold the number and tag when
        // reporting starts.
        EventDispatcher.getDefault().post(new NumberInfo(this.entry.number, "fn", ""));
        // The steps mirror the safe-report listener one for one; only the tag and the tracked
        // event differ.
        this.popupWindow.dismiss();
        CallblockHistoryActivity callblockHistoryActivity = this.activity;
        CertHolder.showNoSimDialog(callblockHistoryActivity);
        // The tracker is fetched with the same activity used for the dialog.
        FireBaseTracker.getInstance(callblockHistoryActivity).trackCallblockTapHistoryReportScam();
    }
}
