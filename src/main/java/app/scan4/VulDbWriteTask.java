/*
 * A two-argument suspend block that logs one VulEntry and inserts it into the extra database
 * through the vulnerable-app DAO. It takes the ExtraDataBase from its lazy holder and uses the
 * DAO's type field as the Room database and its reason field as the insertion adapter. The insert
 * is wrapped in a single transaction.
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
import app.melrebex.ThrowableBuilder;
import app.scan.entry.VulEntry;
import coroutine.SuspendLambda;
import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase;
import debugmenu.CompanionTag;
import kotlinx.coroutines.CoroutineScope;

public final class VulDbWriteTask extends SuspendLambda implements SuspendFunction2 {
    public final VulEntry entry;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((VulDbWriteTask)create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    @SuppressWarnings({"rawtypes"})
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        VulEntry vulApp = this.entry;
        AppLogger.d("Vul-DB", "" + vulApp);
        LazyValue lazy = ExtraDataBase.instanceLazy;
        // assertNotSuspendingTransaction runs before beginTransaction, so a call made inside a
        // Room suspending transaction fails before any write.
        ThrowableBuilder dao = ((ExtraDataBase) lazy.getValue()).vulAppDao();
        ((RoomDatabase) dao.type).assertNotSuspendingTransaction();
        ((RoomDatabase) dao.type).beginTransaction();
        // endTransaction in finally commits only after setTransactionSuccessful. If insert throws,
        // the write is rolled back and the exception leaves invokeSuspend.
        try {
            ((EntityInsertionAdapter) dao.reason).insert(vulApp);
            ((RoomDatabase) dao.type).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) dao.type).endTransaction();
        }
        return UnitValue.INSTANCE;
    }

    public VulDbWriteTask(VulEntry entry, Continuation2 completion) {
        // The 2 given to the base class matches the two arguments invoke accepts.
        super(2, completion);
        this.entry = entry;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VulDbWriteTask(this.entry, completion);
    }
}
