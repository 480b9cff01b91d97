/*
 * A four-argument callback whose behaviour depends on kind. Kind 0 works as a cursor factory: it
 * binds the target query's arguments into the SQLiteQuery and returns a new SQLiteCursor. Any
 * other kind handles an update-check result and, when the first argument is true, opens
 * InAppUpdateHandlingActivity from the target activity. The target is cast to the type each branch
 * needs, so kind and target must be paired to match. Arguments are cast by position, so callers
 * must pass them in the order each branch reads them.
 */
package app.callbacks3

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.room.SQLiteProgramWrapper

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity

import app.inappupdate.InAppUpdateManager
import app.inappupdate.InAppUpdateStore
import app.web.RemoteConfigManager2

import kotlin.jvm.internal.Lambda

import androidx.sqlite.db.SupportSQLiteQuery as BindableQuery

import mapping.GravityMapper

class SwitchableLambda(val target: Any?, val kind: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        when (kind) {
            0 -> {
                val database = o as SQLiteDatabase
                val driver = o1 as SQLiteCursorDriver
                val s = o2 as String
                val query = o3 as SQLiteQuery
                // The cursor is returned only after binding, so the SQLiteQuery already holds its
                // arguments when the cursor first runs it.
                val owner = target as BindableQuery
                // Bind the query arguments before the cursor is created
                owner.bindTo(SQLiteProgramWrapper(query))
                return SQLiteCursor(driver, s, query)
            }
            else -> {
                val booleanValue = o as Boolean
                (o1 as Number).toInt()
                val s = o2 as String
                val info = o3 as AppUpdateInfo
                // Casts above still run when the flag is false, so wrongly typed arguments fail
                // even when nothing is launched.
                if (booleanValue) {
                    val appUpdateManagerLazy = InAppUpdateManager.appUpdateManager
                    // The update type comes from the remote config value and the stored latest
                    // Play version, which is 0 when none is stored. Adding 1 to the ordinal maps
                    // the first enum constant to 1 before conversion.
                    val versionState = InAppUpdateManager.getUpdateType(RemoteConfigManager2.getValue("in_app_update_versions"), InAppUpdateStore.store.getInt("latest_available_play_version", 0)).ordinal + 1
                    val activity = target as Activity
                    val intent = Intent(activity, InAppUpdateHandlingActivity::class.java)
                    intent.putExtra("update_type", GravityMapper.toGravity(versionState))
                    activity.startActivity(intent)
                }
                return Unit
            }
        }
    }
}
