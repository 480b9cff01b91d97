/*
 * Click handler that opens the call dialer screen from the call-block history activity it holds,
 * then records a dialer-tap event with the tracker singleton.
 */
package app.callblock.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsavio.callblock.ui.CallDialerActivity;
import com.pelsavio.callblock.ui.CallblockHistoryActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class DialerClickListener implements View.OnClickListener {
    public final CallblockHistoryActivity activity;

    public DialerClickListener(CallblockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context = activity;
        Intent intent = new Intent(context, CallDialerActivity.class);
        // The tap event is tracked only after startActivity returns; if starting the activity
        // throws, nothing is recorded.
        context.startActivity(intent);
        FireBaseTracker.getInstance(context).trackCallblockTapDialer();
    }
}
