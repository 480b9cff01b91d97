/*
 * Gets the process-wide AppDatabase singleton, creating it on first use from two DAOs taken from
 * the MarsDataBase instance, and keeps it in a final field. Creation uses double-checked locking
 * on AppDatabase.LOCK, so constructors running at the same time do not each build their own
 * repository. The DAOs are fetched even when the singleton already exists, and they go unused in
 * that case.
 */
package event.bridge;

import android.content.Context;

import app.core2.TmmsLogger2;
import appdb.AppDatabase;
import appdb.BillingAppDao;
import appdb.UnknownAppDao;
import com.pelsavio.tmmssuite.scan.internal.database.marsdb.MarsDataBase;

public final class BillingRepositoryHolder {
    public final AppDatabase repository;

    public BillingRepositoryHolder(Context context) {
        MarsDataBase marsDataBase = MarsDataBase.getInstance(context.getApplicationContext());
        BillingAppDao billingAppDao = marsDataBase.getRecordDao();
        UnknownAppDao unknownAppDao = marsDataBase.getBillingAppDao();
        String tag = AppDatabase.TAG;
        TmmsLogger2.debugTagged(tag, "Getting the repository");
        AppDatabase instance = AppDatabase.instance;
        if (instance == null) {
            synchronized (AppDatabase.LOCK) {
                // Read again under the lock, because another thread may have set the instance
                // between the unlocked check and taking the lock.
                instance = AppDatabase.instance;
                if (instance == null) {
                    instance = new AppDatabase(billingAppDao, unknownAppDao);
                    TmmsLogger2.debugTagged(tag, "Made new repository");
                    AppDatabase.instance = instance;
                }
            }
        }
        this.repository = instance;
    }
}
