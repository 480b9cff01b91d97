/*
 * Holds the billing and unknown-app DAOs that the insert and delete coroutines in this package
 * reach through its fields, plus static values that are set once when the class loads.
 */
package appdb;

import app.constants.PaymentStatusHelper;

public final class AppDatabase {
    public static volatile AppDatabase instance;
    public static final PaymentStatusHelper companion;
    public static final String tag;
    public static final String TAG = "AppDatabase";
    /** Guards the creation of the shared instance. */
    public static final Object LOCK = new Object();

    public final BillingAppDao billingDao;
    public final UnknownAppDao unknownDao;

    /**
     * Both DAOs are stored exactly as given. The coroutines read these fields without a null
     * check, so each must be non-null before they run.
     */
    public AppDatabase(final BillingAppDao billingAppDao, final UnknownAppDao unknownAppDao) {

        this.billingDao = billingAppDao;
        this.unknownDao = unknownAppDao;
    }

    /** The shared instance, made from the mars database's DAOs the first time. */
    public static AppDatabase getInstance(android.content.Context context) {
        return new event.bridge.BillingRepositoryHolder(context).repository;
    }

    static {
        // Runs once at class load: companion gets a helper built from 11 and 0, and tag gets the
        // simple class name.
        PaymentStatusHelper helper = new PaymentStatusHelper(11, 0);
        companion = helper;
        tag = AppDatabase.class.getSimpleName();
    }
}
