/*
 * Dialog button listener whose effect depends on actionType. Action 0 dismisses the dialog and the
 * progress indicator and finishes the activity. Action 1 dismisses both and opens TransferLicense
 * without finishing. Action 2 posts an event on the IO bus, then dismisses and finishes. Any other
 * value only finishes the activity.
 */
package app.sso;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;

import app.core.CoroutineJobs;
import app.core.EventBus;

import lazy.LazyValue;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int actionType;
    public final AppAuthHandleActivity activity;

    public DialogClickHandler(final AppAuthHandleActivity activity, final int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppAuthHandleActivity current;
        switch (this.actionType) {
            case 0:
                current = this.activity;
                dialog.dismiss();
                boolean running = AppAuthHandleActivity.sessionFlag;
                current.dismissProgress(true);
                current.finish();
                break;
            case 1:
                boolean isRunning = AppAuthHandleActivity.sessionFlag;
                current = this.activity;
                dialog.dismiss();
                current.dismissProgress(true);
                // Unlike the other cases, the activity is not finished here, so it stays on the
                // back stack beneath TransferLicense.
                current.startActivity(new Intent(current, TransferLicense.class));
                break;
            case 2:
                boolean active = AppAuthHandleActivity.sessionFlag;
                current = this.activity;

                Object lazyInstance = EventBus.lazyInstance;
                // The event is posted before the dialog is dismissed and the activity finished.
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new FeaturesPagerAdapter());
                dialog.dismiss();
                current.finish();
                break;
            default:
                // The default case does not call dialog.dismiss(); it only finishes the activity.
                current = this.activity;

                current.finish();
        }

    }
}
