package app.database

import android.content.Context
import appdb.AppDatabase
import appdb.DeleteBillingAppCoroutine
import appdb.InsertBillingAppCoroutine
import com.pelsavio.tmmssuite.scan.internal.database.marsdb.MarsDataBase

/**
 * The pay guard's store of billing and unknown apps (tables mars_billing_app and mars_unknown_app
 * of MarsDataBase), made once for the process.
 */
object CursorColumns {

    /** The store and the operations the pay guard runs on it. */
    class Holder(@JvmField val database: AppDatabase) {
        @JvmField val repository = Repository(database)
    }

    class Repository(private val database: AppDatabase) {
        /** Records whether the package is a billing app (code 1) or not (code 0). */
        fun insertBillingApp(packageName: String?, code: Int) {
            InsertBillingAppCoroutine(database, packageName, code, null).invokeSuspend(Unit)
        }

        fun deleteBillingApp(packageName: String?) {
            DeleteBillingAppCoroutine(database, packageName, null).invokeSuspend(Unit)
        }
    }

    @Volatile
    private var holder: Holder? = null

    @JvmStatic
    fun getDatabase(context: Context): Holder {
        holder?.let { return it }
        synchronized(this) {
            holder?.let { return it }
            val database = AppDatabase.instance ?: run {
                val mars = MarsDataBase.getInstance(context)
                // MarsDataBase's getter names are swapped: getRecordDao gives the billing app DAO,
                // getBillingAppDao the unknown app DAO.
                AppDatabase(mars.getRecordDao(), mars.getBillingAppDao()).also { AppDatabase.instance = it }
            }
            return Holder(database).also { holder = it }
        }
    }

    @JvmStatic
    fun getRepositoryHolder(context: Context): Holder = getDatabase(context)
}
