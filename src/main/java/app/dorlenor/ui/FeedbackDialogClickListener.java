/*
 * Dialog button handler for the feedback screen. Mode 0 dismisses the dialog and finishes the
 * activity. Any other mode dismisses it and empties the URL field so another address can be typed.
 */
package app.dorlenor.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    public final WtpFeedbackActivity activity;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                int code = WtpFeedbackActivity.requestCode;
                dialogInterface.dismiss();
                activity.finish();
                break;

            default:
                int requestCode = WtpFeedbackActivity.requestCode;
                dialogInterface.dismiss();
                // The field is left empty here. UrlFocusListener puts the example URL back only
                // when the field loses focus while empty.
                activity.urlInput.setText("");
                break;
        }
    }

    public FeedbackDialogClickListener(WtpFeedbackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
