package app.dorlenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;

/**
 * The window of the bar that FeatureDemoTip lays over the browser during the Web Guard demo
 * (added by TaskRunner kind 7). A completed back press on it removes the bar and returns to the
 * demo screen; key repeats and cancelled presses pass through.
 */
public final class FeatureDemoBackLayout extends LinearLayout {
    public final FeatureDemoTip owner;

    public FeatureDemoBackLayout(FeatureDemoTip owner) {
        // The tip's activity must be set before the layout is built (TaskRunner sets it first).
        super(owner.activity);
        this.owner = owner;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled()) {
                    FeatureDemoTip.hide();
                    Activity activity = owner.activity;
                    if (activity != null) {
                        Intent intent = new Intent(activity.getApplicationContext(), DorleNorDemoActivity.class);
                        // CLEAR_TOP finishes what sits above the demo screen; NEW_TASK because the
                        // application context starts it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.getApplicationContext().startActivity(intent);
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
