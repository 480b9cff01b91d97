/*
 * Handles a click on a feedback popup: it removes the popup from its WindowManager, sets the URL's
 * status to 1 in the lazily created HandledURLDatabase, and shows a thank-you toast for the given
 * type and source.
 */
package app.feedback;

import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.pelsavio.tmmssuite.feedback.HandledURLDatabase;

import app.util.LogHelper;

public final class SubmitFeedbackClickListener implements View.OnClickListener {
    public final String encodedUrl;
    public final View popupView;
    public final int sourceId;
    public final int typeId;
    public final WindowManager windowManager;

    @Override
    public final void onClick(View view) {
        String str = this.encodedUrl;
        int type = this.typeId;
        int source = this.sourceId;
        ViewManager viewManager = this.windowManager;
        RuntimeHelpers.j(viewManager, "$mgr");
        View popup = this.popupView;
        RuntimeHelpers.j(popup, "$popup");
        // The three steps run in order inside one try block. If removeView throws, for example
        // because the popup is no longer attached, the status update and the toast are skipped and
        // only the message is logged.
        try {
            viewManager.removeView(popup);
            ((HandledURLDatabase) HandledURLDatabase.lazyScope.getValue()).updateStatus(str, 1);
            FeedbackPopupHelper.INSTANCE.showThanksToast(type, source, str);
        } catch (Exception e) {
            LogHelper.logError("submit link exception, ", e.getMessage(), "MaliciousURLFeedback");
        }
    }

    public SubmitFeedbackClickListener(WindowManager windowManager, View view, String str, int type, int source) {
        this.windowManager = windowManager;
        this.popupView = view;
        this.encodedUrl = str;
        this.typeId = type;
        this.sourceId = source;
    }
}
