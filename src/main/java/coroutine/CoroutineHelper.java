package coroutine;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.consumer.license.billing.BillingPurchaseRecoverWorker;

import java.util.concurrent.TimeUnit;

/** Background follow-ups of the licence requests. */
public final class CoroutineHelper {
    private CoroutineHelper() {
    }

    /**
     * After a sign-in with a real (not fake) account: sends the store purchases not yet confirmed
     * by the server on as set-licence requests, a few seconds later, through the purchase-recover
     * worker (so it survives the sign-in screen closing and is not run twice at once). With no
     * store purchases (the billing stand-in reports none) the worker has nothing to send.
     */
    public static void executeContinuousDelayPeriodRunnable() {
        if (AppGlobals.appContext == null) {
            return;
        }
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BillingPurchaseRecoverWorker.class)
                    .setInitialDelay(5, TimeUnit.SECONDS)
                    .build();
            WorkManager.getInstance(AppGlobals.appContext)
                    .enqueueUniqueWork("set-license-after-sign-in", ExistingWorkPolicy.REPLACE, request);
        } catch (Exception e) {
            TmmsLogger2.warnMessage("set license after sign in not scheduled: " + e);
        }
    }
}
