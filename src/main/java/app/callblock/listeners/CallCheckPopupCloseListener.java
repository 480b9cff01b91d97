/*
 * Closes a call-check result popup when the view it is attached to is clicked, by handing the
 * click to the popup.
 */
package app.callblock.listeners;

import android.view.View;

import com.pelsavio.callblock.ui.CallCheckResultPopupView;

public final class CallCheckPopupCloseListener implements View.OnClickListener {
    public final CallCheckResultPopupView popupView;

    public CallCheckPopupCloseListener(CallCheckResultPopupView callCheckResultPopupView) {
        this.popupView = callCheckResultPopupView;
    }

    @Override
    public void onClick(View view) {
        // The popup does the removing; this listener keeps no state of its own.
        this.popupView.removePopup();
    }
}
