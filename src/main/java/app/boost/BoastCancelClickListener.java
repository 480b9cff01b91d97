/*
 * Cancel-button handler for the boast screen. It logs the click, then sets the cancelled flag on
 * the activity's ProcessKiller thread.
 */
package app.boost;

import android.view.View;

import app.core2.AppLogger;
import com.pelsavio.optimizer.ui.BoastActivity;

public final class BoastCancelClickListener implements View.OnClickListener {
    public final BoastActivity activity;

    public BoastCancelClickListener(BoastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.errorTagged("BoastActivity", "click cancel");
        ProcessKiller killThread = activity.killThread;
        AppLogger.info("KillProcessThread cancel");
        // The thread is neither interrupted nor joined here, so it stops only if its own code
        // reads this flag.
        killThread.cancelled = true;
    }
}
