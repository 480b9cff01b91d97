/*
 * Hands out one process-wide repository for the Pay Guard history table and one for the
 * approved-apps table. Both methods work the same way: they open the shared database through the
 * application context, take the DAO they need, and then create or reuse the repository's static
 * instance while holding that repository's class lock.
 */
package app.constants2;

import android.content.Context;

import app.core2.TmmsLogger2;
import app.evrivo.approved.ApprovedAppDao;
import app.evrivo.approved.ApprovedAppRepository;
import app.evrivo.db.DeviceInfoBuilder;
import app.evrivo.db.EvriVoHistoryDao;
import jalnobex.ExecutorHolder;

import com.pelsavio.billingsecurity.database.EvriVoDataBase;

public abstract class RepositoryProvider {
    static {
        // This runs once, when the class is loaded, before either provider method can be called.
        ExecutorHolder.init();
    }

    /**
     * Returns the one shared EvriVoHistoryDao. The DAO passed in is used only when the instance
     * is first created; later calls ignore theirs.
     */
    public static EvriVoHistoryDao provideCacheRepository(Context context) {
        // Using the application context stops the database from holding on to an Activity.
        EvriVoDataBase dataBase = EvriVoDataBase.getInstance(context.getApplicationContext());
        context.getApplicationContext();
        DeviceInfoBuilder historyDao = dataBase.getHistoryDao();
        Object lock = EvriVoHistoryDao.lock;
        EvriVoHistoryDao repository;
        // The class lock makes the null check and the creation one step, so two threads calling at
        // the same time still get a single instance.
        synchronized (EvriVoHistoryDao.class) {
            TmmsLogger2.debugTagged("d", "Getting the repository");
            if (EvriVoHistoryDao.instance == null) {
                synchronized (EvriVoHistoryDao.lock) {
                    EvriVoHistoryDao.instance = new EvriVoHistoryDao(historyDao);
                    TmmsLogger2.debugTagged("d", "Made new repository");
                }
            }
            repository = EvriVoHistoryDao.instance;
        }
        return repository;
    }

    /**
     * This works the same way as provideCacheRepository, but for approved apps. The DAO fetched
     * here is used only on the first call, and later calls return the existing instance.
     */
    public static ApprovedAppRepository provideLogRepository(Context context) {
        EvriVoDataBase dataBase = EvriVoDataBase.getInstance(context.getApplicationContext());
        context.getApplicationContext();
        ApprovedAppDao approvedAppDao = dataBase.getApprovedAppDao();
        String tag = ApprovedAppRepository.TAG;
        ApprovedAppRepository repository;
        synchronized (ApprovedAppRepository.class) {
            String logTag = ApprovedAppRepository.TAG;
            TmmsLogger2.debugTagged(logTag, "Getting the repository");
            // This is the only place the instance is created. Once set, it is never replaced.
            if (ApprovedAppRepository.instance == null) {
                synchronized (ApprovedAppRepository.lock) {
                    ApprovedAppRepository.instance = new ApprovedAppRepository(approvedAppDao);
                    TmmsLogger2.debugTagged(logTag, "Made new repository");
                }
            }
            repository = ApprovedAppRepository.instance;
        }
        return repository;
    }
}
