/*
 * Transparent activity that drives in-app update prompts. onCreate records the popup time, cancels
 * notification 10234, and then does one of two things. It either shows the install dialog for a
 * flexible update or, unless a popup cap is reached, fetches update info for the immediate or
 * flexible type given in the intent. The install dialog ends the activity through its dismiss
 * listener. onActivityResult logs whether the result was RESULT_OK for that type and then
 * finishes.
 */
package com.pelsavio.tmmssuite.inappupdate

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.inappupdate.InAppUpdateManager
import app.inappupdate.InAppUpdateStore
import app.inappupdate.UpdateInfoHandler
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import app.core2.AppLogger
import dialog.AlertDialogBuilder

class InAppUpdateHandlingActivity : TrackedActivity() {

    fun showFlexibleUpdateInstallDialog() {
        AppLogger.error("AppInAppUpdate", "show flexible update install dialog.")
        val builder = AlertDialogBuilder(this)
        builder.setTitle(R.string.flexible_update_install_dialog_title)
        builder.setMessage(R.string.flexible_update_install_dialog_content)
        // The dialog is made non-cancelable and the later button does nothing itself; the activity
        // closes only through the dismiss listener.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.premium_feature_remind_me_later) { _, _ ->
        }
        builder.setPositiveButton(R.string.ok) { _, _ ->
            AppLogger.error(
                "AppInAppUpdate",
                "perform flexible installation."
            )
            val appUpdateManager = InAppUpdateManager.appUpdateManager
            appUpdateManager.completeUpdate()
            // The flexible listener is unregistered and cleared only after the install is
            // requested, so choosing later leaves it registered.
            InAppUpdateManager.flexibleListener?.let {
                appUpdateManager.unregisterListener(it)
                InAppUpdateManager.flexibleListener = null
            }
        }
        builder.onDismissListener = android.content.DialogInterface.OnDismissListener { finish() }
        builder.create().show()
        val mmkv = InAppUpdateStore.mmkv
        // The value passed is the stored install popup count plus one, so 2 gives 3; onCreate
        // compares this key against a cap of 3.
        mmkv.o(mmkv.getInt("flexible_install_popup_count", 0) + 1, "flexible_install_popup_count")
        mmkv.p(System.currentTimeMillis(), "last_popup_timestamp")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)
        title = null
        val mmkv = InAppUpdateStore.mmkv
        mmkv.p(System.currentTimeMillis(), "last_popup_timestamp")
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(10234)
        // The install dialog path skips the popup caps checked below.
        if (this.intent.getBooleanExtra(KEY_FLEXIBLE_INSTALL, false)) {
            showFlexibleUpdateInstallDialog()
        } else {
            // At 2 immediate popups, or at 3 flexible download or install popups, no update is
            // fetched and the activity closes, although last_popup_timestamp was already refreshed
            // above.
            if (mmkv.getInt("immediate_popup_count", 0) >= 2 ||
                mmkv.getInt("flexible_download_popup_count", 0) >= 3 ||
                mmkv.getInt("flexible_install_popup_count", 0) >= 3
            ) {
                finish()
                return
            }
            // 1 = immediate update, 2 = flexible update
            val updateType = this.intent.getIntExtra(KEY_UPDATE_TYPE, 0)
            if (updateType == 1) {
                InAppUpdateManager.fetchUpdateInfo(
                    UpdateInfoHandler(
                        this,
                        0
                    )
                )
            } else if (updateType == 2) {
                InAppUpdateManager.fetchUpdateInfo(
                    UpdateInfoHandler(
                        this,
                        1
                    )
                )
            } else {
                // A missing extra reads as 0, so a missing or unknown update type closes the
                // activity at once.
                finish()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The type is read again from the launching intent, so the log uses the same extra that
        // onCreate used; any result finishes the activity.
        val updateType = intent.getIntExtra(KEY_UPDATE_TYPE, 0)
        if (updateType == 1) {
            val apiSuccess = resultCode == Activity.RESULT_OK
            AppLogger.error("AppInAppUpdate", "immediate update result: $apiSuccess")
        } else if (updateType == 2) {
            val apiSuccess = resultCode == Activity.RESULT_OK
            AppLogger.error("AppInAppUpdate", "flexible update result: $apiSuccess")
        }
        finish()
    }

    companion object {
        const val KEY_UPDATE_TYPE = "update_type"
        const val KEY_FLEXIBLE_INSTALL = "flexible_install"
    }
}
