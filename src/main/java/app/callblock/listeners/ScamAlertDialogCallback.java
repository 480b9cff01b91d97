/*
 * A dialog callback for the scam-alert list: type 0 stores true under saga_dcn2_accepted in
 * CallBlockStore.prefs, and any other type finishes the activity.
 */
package app.callblock.listeners;

import android.app.Activity;

import functions.Callback;
import callblock.CallBlockStore;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;

public final class ScamAlertDialogCallback implements Callback {
    public final int type;
    public final CallblockScamAlertListActivity activity;

    public ScamAlertDialogCallback(CallblockScamAlertListActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Activity activity = this.activity;
        switch (this.type) {
            case 0:
                CallBlockStore.prefs.putBoolean("saga_dcn2_accepted", true);
                break;
            default:
                activity.finish();
                break;
        }
        // Returns null whichever branch ran.
        return null;
    }
}
