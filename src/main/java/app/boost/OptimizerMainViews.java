package app.boost;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import app.phoneonly.PhoneOnlyManager;
import app.icon.AppUtils;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;

/**
 * Holds the optimizer main screen's views, its progress dialog and the callback registered with
 * the phone-only manager.
 */
public final class OptimizerMainViews {
    public final OptimizerMainEntry activity;
    public final androidx.appcompat.app.k_2 uiHandler;

    public View secondPanel;
    public View firstPanel;
    public TextView fourthLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView firstLabel;
    public Switcher secondSwitch;
    public Switcher firstSwitch;
    public final OwnerHolder refreshCallback;
    public ProgressDialog progressDialog;

    public OptimizerMainViews(OptimizerMainEntry activity) {
        ProgressDialog dialog = null;
        this.activity = activity;
        progressDialog = dialog;
        OwnerHolder receiver = new OwnerHolder(this);
        refreshCallback = receiver;
        this.uiHandler = new androidx.appcompat.app.k_2(this);
    }

    public final void dismissProgress() {
        // progressDialog is set to null only after a successful dismiss. If dismiss throws, the
        // field still points to the dialog, and dismissQuietly gets another try.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtils.dismissQuietly(progressDialog);
    }

    public final View findView(int id) {
        return activity.findViewById(id);
    }

    public final void unregister() {
        PhoneOnlyManager manager = activity.statusMonitor.phoneOnly;
        OwnerHolder receiver = refreshCallback;
        // The manager's listener list is guarded by its own lock, so removal must happen inside
        // that same block.
        synchronized (manager.listeners) {
            manager.listeners.remove(receiver);
        }
        dismissProgress();
        // A null token clears every pending callback and message, so nothing posted earlier can
        // touch the views after unregister.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
