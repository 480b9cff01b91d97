package updatejob;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.scan.internal.update.UpdatePatternService;

import app.core2.TmmsLogger2;

/**
 * Starts the pattern update service: reason 1 is an immediate (scheduled) update, 2 a retry after
 * a failure caused by the network.
 */
public final class UpdateJobScheduler {
    private UpdateJobScheduler() {
    }

    /** Gives true when the service could be started. */
    public static boolean schedule(Context context, int updateReason, boolean firstTrigger) {
        Intent intent = new Intent(context, UpdatePatternService.class);
        intent.putExtra("update_reason", updateReason);
        intent.putExtra("first_trigger", firstTrigger);
        try {
            context.startService(intent);
            return true;
        } catch (IllegalStateException e) {
            // a background app may not start services on Android 8 and later
            TmmsLogger2.errorTagged("UpdatePattern", "Not allowed to start service UpdatePatternService");
            return false;
        }
    }
}
