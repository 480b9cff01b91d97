/*
 * Registers one receiver with the application through a chain of registrars linked by next. Each
 * link first requires MemoryUtils to allow the ActivityInfo and the filter to have at least one
 * action, and returns false if either fails. It then hands the call to next, so only the last
 * link, which has no next, actually registers.
 */
package app.lifecycle;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;

import app.icon.ReceiverShortcutHelper;

public final class ReceiverRegistrar {
    public final ReceiverRegistrar next;

    public ReceiverRegistrar(ReceiverRegistrar receiverRegistrar) {
        this.next = receiverRegistrar;
    }

    public final boolean register(Application application, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, ActivityInfo activityInfo) {
        if (!(MemoryUtils.getInstance().isAllowed(activityInfo) && intentFilter.countActions() != 0)) {
            return false;
        }
        // Hand the registration over to the next registrar in the chain, if there is one
        ReceiverRegistrar receiverRegistrar = this.next;
        if (receiverRegistrar != null) {
            return receiverRegistrar.register(application, broadcastReceiver, intentFilter, activityInfo);
        }
        // From API level 33 on, registration goes through ReceiverShortcutHelper instead of
        // calling registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverShortcutHelper.registerReceiver(application, broadcastReceiver, intentFilter);
        } else {
            application.registerReceiver(broadcastReceiver, intentFilter);
        }
        return true;
    }
}
