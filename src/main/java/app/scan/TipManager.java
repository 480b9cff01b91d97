/*
 * Creates and tracks the tip popups, using two pending flags that block a second show of the same
 * kind until dismissTips clears both flags. showFirstTip builds a type 1 TooltipController and
 * shows it. It also records in SssStatus.store that the first tip was shown and sends a telemetry
 * event chosen by isRealMode. showTip builds a TipPopup and posts its display work to the popup's
 * handler.
 */
package app.scan;

import android.os.Handler;
import android.view.View;

import app.setup.SssStatus;

import com.google.android.exoplayer2.audio.FlagTasks;
import com.pelsavio.tmmssuite.consumer.main.ui.SetMainActivityFlagAction;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class TipManager {
    public boolean visible;
    public TooltipController firstTipPopup;
    public TooltipController secondTipPopup;
    public TipPopup tipPopup;
    public boolean firstTipPending;
    public boolean tipPending;
    public DismissListener tipDismissListener;
    public DismissListener popupDismissListener;

    public void showFirstTip(
            View anchor,
            boolean isRealMode,
            SetMainActivityFlagAction finisher,
            int minVisibleY,
            Handler handler
    ) {
        // A repeated call returns before building a second popup, so dismissTips must run before
        // the first tip can show again.
        if (firstTipPending) return;
        firstTipPending = true;

        firstTipPopup = new TooltipController(
                anchor, isRealMode, finisher, minVisibleY, handler, this, popupDismissListener, 1
        );

        firstTipPopup.show();
        SssStatus.store.putBoolean("is_first_tip_shown", true);
        if (isRealMode) {
            TelemetryCollectionManager.sssPopupDoneShow();
        } else {
            TelemetryCollectionManager.sssPopupIDSShow();
        }
    }

    public void showTip(
            View anchor,
            String tip,
            int minVisibleY,
            Handler handler,
            boolean isRealMode
    ) {
        if (tipPending) return;
        tipPending = true;

        tipPopup = new TipPopup(anchor, tip, minVisibleY, handler, this, popupDismissListener, isRealMode);
        // Direction 1 makes the anchored window place the tip below its anchor.
        tipPopup.getPopupWindow().direction = 1;
        tipPopup.getHandler().post(new FlagTasks(4, tipPopup, isRealMode));
    }

    public void dismissTips() {
        tipPending = false;
        firstTipPending = false;
        if (tipDismissListener != null) {
            tipDismissListener.onDismiss();
        }
    }
}
