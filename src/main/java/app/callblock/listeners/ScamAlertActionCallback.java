/*
 * A Callback whose invoke action depends on type and on what owner is. Type 0 starts the
 * contact-delete BackgroundTask for the list behind a ScamAlertMenuItemListener. Type 1 posts
 * TaskRunner code 20 to the main looper after 500 ms. Other values read a SettingsActivity's
 * esatHelper.
 */
package app.callblock.listeners;

import android.os.Handler;
import android.os.Looper;

import app.report.action.ReportMultiHandler;
import app.task2.TaskRunner;
import functions.Callback;
import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import runtime.UnitValue;

public final class ScamAlertActionCallback implements Callback {
    public final int type;
    public final Object owner;

    /**
     * owner must be a ScamAlertMenuItemListener for type 0 and a SettingsActivity for types other
     * than 1; type 1 does not cast it.
     */
    public ScamAlertActionCallback(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitValue unitValue = UnitValue.INSTANCE;
        Object obj2 = this.owner;
        switch (this.type) {
            case 0:
                new BackgroundTask((CallblockScamAlertListActivity) ((ScamAlertMenuItemListener) obj2).callback.activity).execute(new Void[0]);
                // Type 0 returns null, while the other branches return UnitValue.INSTANCE.
                return null;
            case 1:
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(this, 20), 500);
                break;
            default:
                ReportMultiHandler reportMultiHandler = ((SettingsActivity) obj2).esatHelper;
                if (reportMultiHandler != null) {
                    reportMultiHandler.getClass();
                }
                break;
        }
        return unitValue;
    }
}
