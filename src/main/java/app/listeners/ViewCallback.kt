/*
 * Routes activity callbacks by a caseId fixed at construction, first casting the argument to the
 * type that case expects, so a mismatched argument throws ClassCastException. The cases finish the
 * activity, open the main entry screen, show the shared wait progress, start a fake sign-in
 * followed by a delayed finish, or show an error dialog. Any id outside 0 to 5 treats the argument
 * as a Boolean and fetches trial SKUs.
 */
package app.listeners

import android.content.Intent

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener
import com.pelsavio.tmmssuite.consumer.main.ui.DialogKeyListener2
import com.pelsavio.tmmssuite.consumer.main.ui.MainUiPlaceholder
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ABTest

import app.sso.FeaturesPagerAdapter
import app.sso.LicenseEvent
import app.coroutine.AppScope
import app.coroutine.CertHolder
import app.coroutine.ErrorEvent
import app.sso.TrialEvent
import app.onboarding.WelcomeIntroStore
import app.helpers.AppHelper
import dialog.AlertDialogBuilder
import app.util.LogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewCallback(
    private val activity: OOTPromotionActivity,
    private val caseId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                p1 as MainUiPlaceholder
                activity.finish()
            }
            1 -> {
                p1 as TrialEvent
                CertHolder.dismissProgress()
                WelcomeIntroStore.isMainUiShown()
                val intent = Intent(activity, TmmsSuiteComMainEntry::class.java)
                intent.addFlags(4194304)
                intent.putExtra("from_page", 104)
                activity.startActivity(intent)
                activity.finish()
            }
            2 -> {
                LogHelper.w(p1)
                CertHolder.showWaitProgress(activity)
            }
            3 -> {
                p1 as LicenseEvent
                // Both this case and case 4 act only while the activity is not resumed; otherwise
                // the event is ignored.
                if (!activity.resumed) {
                    val enum = ABTest.welcomeIntroMode()
                    // A null mode maps to -1 and takes the fake sign-in path, as do ordinals 0 or
                    // 3; only ordinals 1 and 2 open the welcome intro.
                    val ordinal = enum?.ordinal ?: -1
                    if (ordinal != 1 && ordinal != 2) {
                        activity.startFakeSignIn()
                        // Main.immediate starts the coroutine at once when already on the main
                        // thread, so the 500 ms wait begins without an extra dispatch.
                        AppScope.appScope2().launch(Dispatchers.Main.immediate) {
                            DelayedFinishShort(activity).invoke()
                        }
                    } else {
                        AppHelper.startWelcomeIntro(activity, 236, "oot_launched", true, false)
                    }
                }
            }
            4 -> {
                p1 as FeaturesPagerAdapter
                if (!activity.resumed) {
                    activity.startFakeSignIn()
                    AppScope.appScope2().launch(Dispatchers.Main.immediate) {
                        DelayedFinishQuick(activity).invoke()
                    }
                }
            }
            5 -> {
                p1 as ErrorEvent
                val builder = AlertDialogBuilder(activity)
                val dialogListener = DialogActionListener(activity, 3)
                val dismissListener = DialogKeyListener2(activity, 2)
                val msgPrefix = activity.getString(R.string.download_failure_toast)
                // The error code is appended to the builder LogHelper.t returns for the prefix and
                // marker, forming the dialog message.
                val sb = LogHelper.t(msgPrefix, "\n\n#ERROR_CODE# ")
                sb.append(p1.errorCode)
                val message = sb.toString()
                builder.setTitle(R.string.unable_contact_tm)
                builder.message = message
                builder.cancelable = true
                builder.setPositiveButton(R.string.ok, dialogListener)
                builder.onKeyListener = dismissListener
                val dialog = builder.create()
                dialog.show()
            }
            else -> {
                // Reached by every caseId other than 0 to 5, negatives included; a non-Boolean
                // argument throws here.
                p1 as Boolean
                OOTPromotionActivity.fetchTrialSkus(activity)
            }
        }
    }
}
