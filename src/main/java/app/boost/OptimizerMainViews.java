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
    public final androidx.appcompat.app.MainThreadHandler uiHandler;

    /** The JAF (phone-only mode) switch. */
    public Switcher firstSection;
    /** The advanced JAF settings row. */
    public View secondSection;
    /** The smart power saver (auto saver) switch. */
    public Switcher secondSwitcher;
    /** The smart power saver row. */
    public View fourthLabel;
    /** "Expired" notes under the JAF and smart power saver rows. */
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView phoneOnlyText;
    public TextView autoJafText;
    /** Registered with the phone-only manager while this section exists. */
    public final OwnerHolder refreshCallback;
    /** The same callback, under the name the main screen registers it by. */
    public final OwnerHolder phoneOnlyListener;
    public ProgressDialog progressDialog;

    public OptimizerMainViews(OptimizerMainEntry activity) {
        ProgressDialog dialog = null;
        this.activity = activity;
        progressDialog = dialog;
        OwnerHolder receiver = new OwnerHolder(this);
        refreshCallback = receiver;
        phoneOnlyListener = receiver;
        this.uiHandler = new androidx.appcompat.app.MainThreadHandler(this);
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
        PhoneOnlyManager manager = activity.statusMonitor.batteryCore;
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
