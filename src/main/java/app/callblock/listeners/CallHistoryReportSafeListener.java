/*
 * Reports a call history number with the "fp" tag. A click posts a NumberInfo with the entry's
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

public final class CallHistoryReportSafeListener implements View.OnClickListener {
    public final CallblockHistoryActivity activity;
    public final HistoryEntry entry;
    public final PopupWindow popupWindow;

    public CallHistoryReportSafeListener(CallblockHistoryActivity callblockHistoryActivity, HistoryEntry historyEntry, PopupWindow popupWindow) {
        this.activity = callblockHistoryActivity;
        this.entry = historyEntry;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Must be posted before showNoSimDialog (the "reported" dialog) for the same reason as the scam path; only the tag
        // differs.
        EventDispatcher.getDefault().post(new NumberInfo(this.entry.number, "fp", ""));
        // The popup is dismissed after the post, so it is gone before the dialog appears.
        this.popupWindow.dismiss();
        CallblockHistoryActivity callblockHistoryActivity = this.activity;
        CertHolder.showNoSimDialog(callblockHistoryActivity);
        // The same activity serves as context for both the dialog and the tracker.
        FireBaseTracker.getInstance(callblockHistoryActivity).trackCallblockTapHistoryReportSafe();
    }
}
