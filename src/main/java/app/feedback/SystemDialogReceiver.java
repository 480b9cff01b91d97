/*
 * Dismisses the feedback popups when the system closes dialogs because the home key or the
 * recent-apps key was used; other reasons and other actions are ignored.
 */
package app.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import text.StringUtils2;

public final class SystemDialogReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra;
        if (StringUtils2.startsWith(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS", false)) {
            if (intent != null && (stringExtra = intent.getStringExtra("reason")) != null) {
                // The hash code narrows the choice and the equals test confirms it, so a different
                // reason with the same hash does not dismiss anything.
                int hashCode = stringExtra.hashCode();
                if (hashCode != 350448461) {
                    if (hashCode == 1092716832 && stringExtra.equals("homekey")) {
                        FeedbackPopupHelper.INSTANCE.dismissPopups();
                    }
                } else if (stringExtra.equals("recentapps")) {
                    FeedbackPopupHelper.INSTANCE.dismissPopups();
                }
            }
        }
    }
}
