package app.ui.handlers;

import android.view.View;

import app.scan.TooltipController;

/**
 * A close button of a TooltipController's popup: kind 3 the setup tip's close button, kind 5 the
 * chatbot tip's confirm button. Either closes the popup, the other tips of its manager and tells
 * the dismiss listener.
 */
public final class ActionCallback implements View.OnClickListener {
    public final TooltipController controller;
    public final int kind;

    public ActionCallback(TooltipController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TooltipController tooltipController = this.controller;
        tooltipController.dismissPopup();
        if (tooltipController.manager != null) {
            tooltipController.manager.dismissTips();
        }
        if (tooltipController.dismissListener != null) {
            tooltipController.dismissListener.onDismiss();
        }
    }
}
