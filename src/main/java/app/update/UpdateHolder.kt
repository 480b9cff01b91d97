package app.update

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.core2.AppGlobals
import app.scan.entry.VirusEntry
import com.pelsavio.tmmssuite.scan.internal.database.extradb.ExtraDataBase

/**
 * Access for the scan's clean-up to the extra scan database (tables repackApps and vulApps): for
 * each table, the database and the statement that deletes a package's rows; and an app's label.
 */
object UpdateHolder {
    /** One table: its database and its delete-by-package statement (bound with the package name). */
    class TableAccess(@JvmField val database: Any, @JvmField val deleteStatement: Any)

    class ExtraAccess(private val database: RoomDatabase) {
        private val repack by lazy { TableAccess(database, deleteStatement(database, "DELETE FROM repackApps WHERE pkg_name = ?")) }
        private val vul by lazy { TableAccess(database, deleteStatement(database, "DELETE FROM vulApps WHERE pkg_name = ?")) }

        fun repackDao(): TableAccess = repack

        fun vulDao(): TableAccess = vul
    }

    private fun deleteStatement(database: RoomDatabase, sql: String): SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = sql
    }

    private val extra by lazy { ExtraAccess(ExtraDataBase.instanceLazy.value as ExtraDataBase) }

    @JvmStatic
    fun extraDatabase(): ExtraAccess = extra

    /** The label of the entry's installed app, or its package name when it is not installed. */
    @JvmStatic
    fun appNameOf(entry: VirusEntry): String? {
        val pkg = entry.pkgName ?: return null
        val pm = AppGlobals.appContext?.packageManager ?: return pkg
        return try {
            pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
        } catch (e: Exception) {
            pkg
        }
    }
}
