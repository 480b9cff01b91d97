/*
 * Refills the cached counters in ScanStats from the databases: the detected-virus count, the
 * cleaner PUA count and the three privacy-risk counts. Despite its name, the body migrates
 * nothing. The shared ReferralFlags repository is created on first use over the detected DAO of
 * the virus database, and then its counts are read. An IllegalStateException or disk I/O error
 * anywhere stops the rest, while the counters already set keep their new values.
 */
package app.scan3;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import debugmenu.CompanionTag;
import app.detected.CustomDao;
import app.detected.ReferralFlags;
import app.notification.db.NotificationHistoryDao;
import app.shield.NetworkUtils;
import privacy.PrivacyRepository;

import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DbMigrationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Builds a new task directly instead of going through create, then runs its body at once
        // and returns Unit.
        DbMigrationTask task = new DbMigrationTask(continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            Log.d("tmms-db-migration", "start");
            CompanionTag lock = ReferralFlags.Companion;
            CustomDao dao = ((VirusDataBase) VirusDataBase.dbLazy.getValue()).getDetectedDao();
            ReferralFlags repository;
            // Lazily creates the shared ReferralFlags under the companion lock so only one
            // instance is built.
            synchronized (lock) {
                if (ReferralFlags.instance == null) {
                    synchronized (ReferralFlags.instanceLock) {
                        ReferralFlags.instance = new ReferralFlags(dao);
                    }
                }
                repository = ReferralFlags.instance;
            }
            int virusCount;
            try {
                virusCount = ((NotificationHistoryDao) repository.dao).countDetected();
            } catch (SQLiteException | IllegalStateException e) {
                e.printStackTrace();
                // A failed count is stored as 0 instead of aborting, so the cleaner and privacy
                // counts below are still refreshed.
                virusCount = 0;
            }
            ScanStats.setVirusCount(virusCount);
            // The same lookup runs again; once the instance exists, both lookups return the same
            // repository.
            CompanionTag lock1 = ReferralFlags.Companion;
            CustomDao dao1 = ((VirusDataBase) VirusDataBase.dbLazy.getValue()).getDetectedDao();
            ReferralFlags repository1;
            synchronized (lock1) {
                if (ReferralFlags.instance == null) {
                    synchronized (ReferralFlags.instanceLock) {
                        ReferralFlags.instance = new ReferralFlags(dao1);
                    }
                }
                repository1 = ReferralFlags.instance;
            }
            ScanStats.setCleanerPuaCount(repository1.countCleanerPua());
            PrivacyRepository privacyRepository = NetworkUtils.getPrivacyRepository();
            // Risk levels 3, 2 and 1 feed the high, medium and low counters, the same mapping
            // CounterDecrementTask uses when it lowers them.
            ScanStats.setHighPrivacyRiskCount(privacyRepository.countByRiskLevel(3));
            ScanStats.setMediumPrivacyRiskCount(privacyRepository.countByRiskLevel(2));
            ScanStats.setLowPrivacyRiskCount(privacyRepository.countByRiskLevel(1));
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        } catch (SQLiteDiskIOException sQLiteDiskIOException) {
            sQLiteDiskIOException.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    public DbMigrationTask(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DbMigrationTask(continuation);
    }
}
