/*
 * Restarts the pulse animation of a MitaRixActivity. Both mode branches do the same thing: they
 * check the activity for null and call startPulseAnimation. The INITIAL_STATE reads do not change
 * the result.
 */
package app.clicks;

import com.google.gson.internal.bind.ObjectsUtil;

import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;

public final class MitaRixRunnable implements Runnable {
    public final int mode;
    public final MitaRixActivity activity;

    public MitaRixRunnable(MitaRixActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MitaRixActivity activity = this.activity;
        switch (mode) {
            case 0:
                int initialState = MitaRixActivity.INITIAL_STATE;
                ObjectsUtil.checkNotNull(activity, "this$0");
                activity.startPulseAnimation();
                return;
            default:
                ObjectsUtil.checkNotNull(activity, "this$0");
                int state = MitaRixActivity.INITIAL_STATE;
                activity.startPulseAnimation();
                return;
        }
    }
}
