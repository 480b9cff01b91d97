/*
 * Schedules and cancels a periodic WorkManager job that runs PaymentStatusWorker after a payment
 * failure, and records whether it is scheduled in PaymentStatusNotifier.prefs. The job's period
 * and flex window come from an interval code stored in preferences, and the job is only scheduled
 * when a remote config switch allows it. Static helpers also build MD5-hashed identifiers, hand
 * out lazily created singletons and clear the payment notification flags. Instances only carry an
 * int kind, which toString reads.
 */
package app.constants;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.PeriodicWorkRequest;

import billing.PaymentStatusNotifier;

import com.pelsavio.tmmssuite.license.PaymentStatusWorker;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;

import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;

import app.scan4.TaskExecutorHub;

import app.logstore.NotificationScanner;

import androidx.work.ExistingPeriodicWorkPolicy;

import androidx.work.WorkManager;


import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class PaymentStatusHelper {

    public int kind;

    public PaymentStatusHelper(int kind) {
        this.kind = kind;
    }

    // Kinds outside the known set fall back to 0
    public PaymentStatusHelper(int kind, int ignored) {
        // For example (5, x) keeps 5 and (19, x) or (22, x) become 0; the second argument is never
        // read.
        this((kind >= 1 && kind <= 18) || kind == 20 || kind == 21 || kind == 28 || kind == 29 ? kind : 0);
    }

    public PaymentStatusHelper(String name) {
        // The kind is set to 22 before the null check, so a null name throws without building an
        // instance; a non-null name is not stored.
        kind = 22;
        if (name == null) {
            throw new NullPointerException("name");
        }
    }

    /**
     * Each call casts whatever the lazy holder yields, so it throws ClassCastException if the
     * holder holds another type.
     */
    public static SymeNixDataBase getDatabase() {
        return (SymeNixDataBase) SymeNixDataBase.instanceLazy.getValue();
    }

    public static TaskExecutorHub getSymeNixConfig() {
        return (TaskExecutorHub) TaskExecutorHub.instanceLazy.getValue();
    }

    /** The shared scan task executor (the same hub). */
    public static TaskExecutorHub getTaskExecutorHub() {
        return getSymeNixConfig();
    }

    /**
     * Returns the MD5 hash of the device's compact info, or null if there is none.
     *
     * @param context context
     * @return String
     */
    public static String hashedDeviceId(Context context) {
        // Reads from the application context; String.getBytes() uses the platform default charset,
        // so the hash depends on it.
        String str = NotificationScanner.getCompactInfo(
                context.getApplicationContext());

        if (str != null)
            str = Hashes.digest("MD5", str.getBytes());
        return str;
    }

    public static String getIdentifyAccount(Context context) {
        String account = null;

        // Use the account from fraud prevention, else the hashed device info
        try {
            account = PreferenceHelper.getInstance(context).account();
            // An empty or null account falls through to the hashed compact info, which may itself
            // be null.
            if (TextUtils.isEmpty(account)) {
                String compactInfo = NotificationScanner.getCompactInfo(context);
                // Unlike hashedDeviceId, this passes the given context straight through, not its
                // application context.
                account = compactInfo != null ? Hashes.digest("MD5", compactInfo.getBytes()) : null;
            }
        } catch (Exception ex) {
            // If account() throws, null is returned; if only the hashing throws, the empty account
            // read from preferences is returned.
            ex.printStackTrace();
            TmmsLogger2.debugTagged("SupportConfig", "get getIdentifyAccount failed");
        }

        return account;
    }

    public static void cancelFetchLicenseWork() {
        // The flag is cleared before cancelling; the tag matches the one each scheduled request
        // gets, so this also removes the unique work.
        PaymentStatusNotifier.prefs.putBoolean("isFetchLicenseWorkScheduled", false);
        TmmsLogger2.errorTagged("PaymentStatusWorker", "f-license work cancelled.");

        WorkManager workManager = WorkManager.getInstance(AppGlobals.appContext);
        workManager.cancelAllWorkByTag("payment_status_check");
    }

    public static void scheduleFetchLicenseWork() {
        String message;
        // Work is enqueued only when the switch is on and the stored code is not 0; otherwise only
        // a log line is written.
        boolean enableMoreECForPaymentFailure = TrackerConfig.isMoreECForPaymentFailure();
        if (!enableMoreECForPaymentFailure) {
            message = "more EC for payment failure disabled by remote config.";
        } else {
            int fetchLicenseIntervalForPaymentFailure =
                    PreferenceHelper.getInstance(AppGlobals.appContext)
                            .getFetchLicenseIntervalForPaymentFailure();
            if (fetchLicenseIntervalForPaymentFailure == 0) {
                message = "Interval none, don't schedule work.";
            } else {
                PeriodicWorkRequest.Builder workRequestBuilder;
                // Each code picks a period and a flex window; for code 3 the worker may run during
                // the last 10 minutes of each 1 hour period, and code 1 uses 15 minutes, the
                // shortest period WorkManager allows.
                switch (fetchLicenseIntervalForPaymentFailure) {
                    case 1:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        15, TimeUnit.MINUTES, 6, TimeUnit.MINUTES);
                        break;
                    case 2:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        30, TimeUnit.MINUTES, 10, TimeUnit.MINUTES);
                        break;
                    case 3:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        1, TimeUnit.HOURS, 10, TimeUnit.MINUTES);
                        break;
                    case 4:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        4, TimeUnit.HOURS, 20, TimeUnit.MINUTES);
                        break;
                    case 5:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        6, TimeUnit.HOURS, 30, TimeUnit.MINUTES);
                        break;
                    case 6:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        12, TimeUnit.HOURS, 1, TimeUnit.HOURS);
                        break;
                    case 7:
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        1, TimeUnit.DAYS, 1, TimeUnit.HOURS);
                        break;
                    default:
                        // Unknown values fall back to the 4 hour interval
                        workRequestBuilder =
                                annuallyFetchLicensePeriodicWork(
                                        4, TimeUnit.HOURS, 20, TimeUnit.MINUTES);
                        break;
                }
                PeriodicWorkRequest request =
                        workRequestBuilder.addTag("payment_status_check").build();
                // The worker's invocation counter is reset on every scheduling call, even when
                // KEEP leaves an enqueued job in place.
                PaymentStatusWorker.invocationCount = 0;
                try {
                    // Under KEEP a new interval code takes effect only if cancelFetchLicenseWork
                    // ran first, since the already enqueued request is otherwise kept.
                    WorkManager workManager = WorkManager.getInstance(AppGlobals.appContext);
                    // Policy 1 keeps work that is already enqueued under this name
                    workManager.enqueueUniquePeriodicWork("payment_status_check_un",
                            ExistingPeriodicWorkPolicy.KEEP, request);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The flag is set to true even when the enqueue step threw and was caught above.
                PaymentStatusNotifier.prefs.putBoolean("isFetchLicenseWorkScheduled", true);
                // The interval is read from preferences again for the log text.
                message = "f-license schedule called, interval:"
                        + PreferenceHelper.getInstance(AppGlobals.appContext)
                                .getFetchLicenseIntervalForPaymentFailure();
            }
        }
        TmmsLogger2.errorTagged("PaymentStatusWorker", message);
    }

    private static PeriodicWorkRequest.Builder annuallyFetchLicensePeriodicWork(long interval, TimeUnit intervalUnit, // periodic
                                                               long flexInterval, TimeUnit flexIntervalUnit // flex
    ) {
        // Builds a request with both a repeat interval and a flex interval, passed in their own
        // units.
        return new PeriodicWorkRequest.Builder(
                PaymentStatusWorker.class, interval, intervalUnit, flexInterval, flexIntervalUnit);
    }

    @Override
    public final String toString() {
        // Only kinds 23 and 25 get fixed names; every other kind uses Object.toString().
        switch (kind) {
            case 23:
                return "EmptyConsumer";
            case 25:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    /**
     * After the "payment fixed" popup: the payment problems (grace period, account hold, pause)
     * may be notified again when they come back.
     */
    public static void reset() {
        com.tencent.mmkv.MMKV store = com.tencent.mmkv.MMKV.mmkvWithID("payment_status");
        // When MMKV returns no store, no flag is reset.
        if (store != null) {
            store.putBoolean("isGracePeriodNotified", false);
            store.putBoolean("isAccountHoldNotified", false);
            store.putBoolean("isAccountPausedNotified", false);
        }
    }
}
