/*
 * Shows and hides a non-cancelable, indeterminate wait ProgressDialog for an activity, together
 * with a DelayedAction timer started on each show. dismissWaitDialog can be called any number of
 * times, since it acts only on a showing dialog and a set timer.
 */
package app.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;

import app.integrity.DelayedAction;
import app.evrivo.DialogCancelListener;
import app.evrivo.DialogKeyListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class WaitDialogHelper {
    public Activity activity = null;
    public ProgressDialog progressDialog = null;
    public CountDownTimer timer = null;

    public WaitDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public final void dismissWaitDialog() {
        // progressDialog is cleared only after a successful dismiss; a dialog that is no longer
        // showing keeps its reference, and the next showWaitDialog replaces it because isShowing
        // is false.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ignored) {
            }
        }

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showWaitDialog() {
        // Each call starts a new timer and stores it in timer, whether or not a dialog is already
        // up.
        timer = (new DelayedAction(this, 300000, 3, 500L).start());

        // A dialog that is already showing is reused, so repeated calls still show a single
        // dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogKeyListener(this, 2));
            progressDialog.setOnCancelListener(new DialogCancelListener(this, 3));

            // If show throws, the error is printed and progressDialog stays set but not showing.
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
