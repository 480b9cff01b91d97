/*
 * Runs one of several deferred actions on an untyped target, selected by the type code. Each
 * branch casts the target to the class it expects, so a type code paired with the wrong target
 * throws ClassCastException when run. The integer argument means something different in each
 * branch: a font failure reason, a presenter argument, a reset flag, an error code, a scan
 * percentage, or the value bound into a purge statement.
 */
package app.deferred

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.content.res.ResourcesCompat.FontCallback
import com.pelsavio.socialprivacyscanner.presenter.PrivacyResultPresenter
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener
import com.pelsavio.tmmssuite.consumer.main.ui.AccountControlPage
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.scan3.ScanAgent
import app.fraud.WtpDaoImpl
import app.fraud.WtpRepository
import app.zenderen.ZendeRen
import app.applock.lockscreen.DialogClickListener
import app.icon.PermissionUtils2
import dialog.AlertDialogBuilder
import app.core2.AppGlobals
import app.core2.AppLogger
import java.util.Locale

/**
 * Runnable that runs one of several deferred actions, chosen by [type],
 * on [target] with [arg].
 */
class DeferredActionRunnable(private val target: Any?, private val arg: Int, private val type: Int) : Runnable {

    override fun run() {
        when (this.type) {
            0 -> (this.target as FontCallback).onFontRetrievalFailed(this.arg)
            
            1 -> PrivacyResultPresenter.runUpdateConcernsRecords(this.target as PrivacyResultPresenter, this.arg)
            
            2 -> {
                val n = this.target as Notification
                val shouldReset = this.arg != 0
                
                val context: Context? = AppGlobals.appContext
                val manager = context?.getSystemService("notification") as NotificationManager
                // Reusing the fixed id replaces any earlier scan notification posted with that id
                // instead of adding another one.
                manager.notify(52142, n)
                val msg = "Scan Notification notified: " + n.tickerText
                AppLogger.infoMessage(msg)

                // Any non-zero arg resets ZendeRen.notifyType to 0 after the notification is
                // posted; zero leaves it unchanged.
                if (shouldReset) {
                    ZendeRen.notifyType = 0
                }
            }
            
            3 -> {
                val accountPage = this.target as AccountControlPage
                val string = accountPage.applicationContext.getString(R.string.normal_error)
                val builder = AlertDialogBuilder(accountPage)
                builder.setTitle(R.string.went_wrong)
                // The error code is the argument with a prefix: an argument of 5 shows
                // "ERROR_CODE: SIGN_OUT_5" below the generic error text.
                builder.message = "$string\n\nERROR_CODE: SIGN_OUT_${this.arg}"
                builder.setPositiveButton(R.string.ok, DismissDialogClickListener(7))
                builder.create().show()
            }
            
            4 -> {
                val mainActivity = this.target as MainActivity
                val k = arg
                val scanProgress = mainActivity
                
                // Progress is drawn only while a scan runs and below 100. For example, an argument
                // of 42 sets the ring to 42 and the text to "42%", while 100 leaves the view
                // unchanged.
                if (ScanAgent.isScanning() && k < 100) {
                    scanProgress.circleProgress.setMainProgress(k)
                    scanProgress.percentageText.text = String.format(Locale.getDefault(), "%d%%", k)
                    synchronized(scanProgress) {
                    }
                }
            }
            
            5 -> {
                val appLockPage = this.target as ApplockScreenViewOIDC
                
                val builder = AlertDialogBuilder(appLockPage.context, 0)
                builder.setTitle(R.string.went_wrong)
                // Unlike the sign-out dialog, this code has no prefix: an argument of 7 shows
                // "ERROR_CODE: 7".
                builder.message = "${appLockPage.context.getString(R.string.normal_error)}\n\nERROR_CODE: ${this.arg}"
                builder.setPositiveButton(R.string.ok, DialogClickListener(1))
                val dialog = builder.create()
                
                // Overlay window type when allowed to draw over other apps, system alert before Android O
                if (PermissionUtils2.canDrawOverlays(appLockPage.context) && Build.VERSION.SDK_INT >= 26) {
                    dialog.window?.setType(2038)
                }
                
                // On API 26 and later without overlay permission, the dialog keeps its default
                // window type.
                if (Build.VERSION.SDK_INT < 26) {
                    dialog.window?.setType(2003)
                }
                dialog.show()
            }
            
            else -> {
                // Every type code other than 0 to 5 lands here, so any unknown code is treated as
                // a purge on a WtpRepository.
                val wtpRepository = this.target as WtpRepository
                val dao = wtpRepository.dao as WtpDaoImpl
                dao.db.assertNotSuspendingTransaction()
                val acquire = dao.purgeExpiredStatement.acquire()
                // The argument fills the statement's first placeholder.
                acquire.bindLong(1, this.arg.toLong())
                dao.db.beginTransaction()
                
                try {
                    // If the update throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the change back.
                    acquire.executeUpdateDelete()
                    dao.db.setTransactionSuccessful()
                } finally {
                    dao.db.endTransaction()
                    // The statement is released even on failure so the DAO can hand it out again.
                    dao.purgeExpiredStatement.release(acquire)
                }
            }
        }
    }
}
