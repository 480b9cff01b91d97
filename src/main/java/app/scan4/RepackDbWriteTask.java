/*
 * A two-argument suspend block that logs one RepackEntry and inserts it into the extra database
 * through the repack DAO. It takes the ExtraDataBase from its lazy holder and uses the DAO's
 * target as the Room database and its callback as the insertion adapter. The insert is wrapped in
 * a single transaction.
 */
package app.scan4;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import continuation.Continuation2;
import app.core2.AppLogger;
import app.coroutine.ActivateEvent;
import functions.SuspendFunction2;
import lazy.LazyValue;
import runtime.UnitValue;
import app.melrebex.LorvoViaTimer;
import app.scan.entry.RepackEntry;
import coroutine.SuspendLambda;
import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase;
import debugmenu.CompanionTag;
import kotlinx.coroutines.CoroutineScope;

public final class RepackDbWriteTask extends SuspendLambda implements SuspendFunction2 {
    public final RepackEntry entry;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((RepackDbWriteTask)create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        RepackEntry repack = this.entry;
        AppLogger.d("Repack-DB", "" + repack);
        LazyValue lazy = ExtraDataBase.instanceLazy;
        // Room's assertNotSuspendingTransaction runs before beginTransaction, so a call made
        // inside a suspending transaction fails before anything is written.
        LorvoViaTimer dao = ((ExtraDataBase) lazy.getValue()).repackAppDao();
        ((RoomDatabase) dao.target).assertNotSuspendingTransaction();
        ((RoomDatabase) dao.target).beginTransaction();
        // endTransaction in finally commits only after setTransactionSuccessful. If insert throws,
        // the write is rolled back and the exception leaves invokeSuspend.
        try {
            ((EntityInsertionAdapter) dao.callback).insert(repack);
            ((RoomDatabase) dao.target).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) dao.target).endTransaction();
        }
        return UnitValue.INSTANCE;
    }

    public RepackDbWriteTask(RepackEntry entry, Continuation2 completion) {
        // The 2 given to the base class matches the two arguments invoke accepts.
        super(2, completion);
        this.entry = entry;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new RepackDbWriteTask(this.entry, completion);
    }
}
