/*
 * Starts the Play update flow inside InAppUpdateHandlingActivity once update info arrives, or
 * finishes the activity when it cannot. Because it is a function of AppUpdateInfo?, it can be
 * handed to InAppUpdateManager.fetchUpdateInfo as the callback. Kind 0 selects the immediate flow
 * and any other value the flexible one, and both use InAppUpdateManager's shared AppUpdateManager
 * and flexibleListener.
 */
package app.inappupdate

import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.pelsavio.tmmssuite.inappupdate.InAppUpdateHandlingActivity
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.inappupdate.InAppUpdateManager.appUpdateManager
import app.inappupdate.InAppUpdateManager.flexibleListener

class UpdateInfoHandler(
    private val activity: InAppUpdateHandlingActivity,
    private val kind: Int
) : (AppUpdateInfo?) -> Unit {

    override fun invoke(appUpdateInfo: AppUpdateInfo?) {
        onUpdateInfo(appUpdateInfo)
    }

    fun onUpdateInfo(appUpdateInfo: AppUpdateInfo?) {
        when (kind) {
            0 -> { // immediate (hard update)
                if (appUpdateInfo != null) {
                    TmmsLogger2.errorTagged(
                        "TMMSInAppUpdate",
                        "start showing immediate update page."
                    )
                    FireBaseTracker.getInstance(AppGlobals.appContext).trackInAppUpdateStart(
                        "immediate",
                        12005462,
                        appUpdateInfo.availableVersionCode()
                    )
                    // Request code 201 comes back to the activity's result callback. Only a
                    // started flow keeps the activity open and passes the immediate popup count
                    // plus one to the store; null info or a flow that did not start falls through
                    // to finish.
                    val startedIt = appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        activity,
                        201
                    )
                    if (startedIt) {
                        val i = InAppUpdateStore.mmkv.getInt("immediate_popup_count", 0)
                        InAppUpdateStore.mmkv.o(i + 1, "immediate_popup_count")
                        return
                    }
                }
                activity.finish()
            }
            else -> { // flexible (soft update)
                if (appUpdateInfo != null) {
                    // An already downloaded update only needs installing, so the activity shows
                    // its install dialog and stays open without starting a new flow.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        activity.showFlexibleUpdateInstallDialog()
                        return
                    } else {
                        // Unregisters the previous listener first, so that only the one held in
                        // flexibleListener stays registered, bound to the latest activity.
                        if (flexibleListener != null) {
                            appUpdateManager.unregisterListener(flexibleListener!!)
                        }
                        flexibleListener = InstallStateListener(activity)
                        appUpdateManager.registerListener(flexibleListener!!)
                        var startedIt = false
                        // A SendIntentException leaves startedIt false, so the activity finishes
                        // below; request code 202 marks the flexible flow's result.
                        try {
                            TmmsLogger2.errorTagged(
                                "TMMSInAppUpdate",
                                "start showing flexible update popup."
                            )
                            FireBaseTracker.getInstance(AppGlobals.appContext).trackInAppUpdateStart(
                                "flexible",
                                12005462,
                                appUpdateInfo.availableVersionCode()
                            )
                            startedIt = appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                activity,
                                202
                            )
                            TmmsLogger2.errorTagged(
                                "TMMSInAppUpdate",
                                "start flexible update popup result: $startedIt"
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            e.printStackTrace()
                        }
                        // A started flow passes the flexible download popup count plus one to the
                        // store and keeps the activity open; null info or a flow that did not
                        // start ends at finish.
                        if (startedIt) {
                            val i = InAppUpdateStore.mmkv.getInt(
                                "flexible_download_popup_count", 0
                            )
                            InAppUpdateStore.mmkv
                                .o(i + 1, "flexible_download_popup_count")
                            return
                        }
                    }
                }
                activity.finish()
            }
        }
    }
}
