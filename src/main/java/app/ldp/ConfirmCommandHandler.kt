/*
 * Handles the server's reply to a confirm-command request. The reply JSON is parsed into a
 * ConfirmCommandResult. When its code is "200" and LdpUtils reports ready, the command name picks
 * a job, which is started by class name through the executor's service delegate. In real account
 * mode, a second pass checks each remote command's device precondition, then either logs a warning
 * or reports the command back through sendLdpRemoteCommandEvent. A "200" reply while not ready is
 * only logged, and any other code ends in FatalError; the executor's accepted flag then decides
 * whether AcceptedCommandExecutor runs.
 */
package app.ldp

import android.os.Build

import com.google.gson.internal.DeviceAdminHelpers
import com.google.gson.JsonElement
import com.pelsavio.android.base.accessibility.TmA11yService
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.PmacUpgrade
import com.pelsavio.tmmssuite.service2.AcceptedCommandExecutor
import com.pelsavio.tmmssuite.service2.ConfirmCommandExecutor
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandResult

import events.UpdateTask

import app.setup.LdpUtils

import app.icon.PermissionUtils2

import app.core.CoroutineJobs
import app.core.EventBus

import app.async.FatalError

import app.core2.AppGlobals
import app.core2.TmmsLogger2

import app.lifecycle.CrossPromotion

/**
 * Used as a plain function of the reply JSON. commandId may be null and is passed unchanged to the
 * popup job, the reported event and the accepted-command step.
 */
class ConfirmCommandHandler(
    private val executor: ConfirmCommandExecutor,
    private val commandId: String?
) : (JsonElement) -> Unit {
    override fun invoke(json: JsonElement) {
        // The UpdateTask is posted before parsing, so it goes out whatever the reply holds,
        // including replies that end in FatalError.
        EventBus.postOnIo(CoroutineJobs.getEventBus(), UpdateTask())
        val result = ConfirmCommandResult()
        result.parse(json)

        // One PUSH-triggered job id is made per reply and shared by whichever job branch runs. It
        // is made even when no job starts.
        val jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH)
        val commandExecutor = executor
        // This local flag is used only by the password reset. It is separate from the executor's
        // accepted field, which the job branches set and the final step reads.
        var accepted = false
        var errorText: String? = null
        // Read once with the argument false, then reused by both the PASSWORD branch and the
        // reporting pass.
        val isRealAccount = executor.isRealAccountMode(false)

        if (result.code == "200" && LdpUtils.isLdpReady()) {
            // Command names not listed here start no job and leave the executor's accepted flag as
            // it was.
            when (result.command) {
                "LICENSE" -> {
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.GetLicenseRequest",
                        arrayOf<Any?>(true, jobId)
                    )
                    commandExecutor.accepted = true
                }

                "PASSWORD" -> {
                    // PASSWORD starts a sync only in real account mode. Otherwise nothing runs and
                    // this branch does not set accepted.
                    if (isRealAccount) {
                        commandExecutor.serviceDelegate.storeAndExecuteJob(
                            "com.pelsavio.tmmssuite.start.SyncPasswordRequest",
                            arrayOf<Any?>(true, jobId)
                        )
                        commandExecutor.accepted = true
                    }
                }

                "UPGRADE" -> {
                    val locale = commandExecutor.serviceDelegate.prefHelper.locale()
                    val pid = commandExecutor.serviceDelegate.prefHelper.pid()
                    // The upgrade URL is built from the stored locale and pid. It is passed to the
                    // job ahead of the job id.
                    val pmacUrl = PmacUpgrade.genPmacURL(commandExecutor.serviceDelegate, locale, pid)
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.PmacUpgrade",
                        arrayOf<Any?>(true, pmacUrl, jobId)
                    )
                    commandExecutor.accepted = true
                }

                "PMAC" -> {
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest",
                        arrayOf<Any?>(true, commandId, jobId)
                    )
                    commandExecutor.accepted = true
                }
            }

            // The second pass looks at the same command name. LICENSE, PASSWORD, UPGRADE and PMAC
            // match none of its cases, so they are reported with sendEvent still true.
            if (isRealAccount) {
                // A command whose precondition fails is not reported back
                var sendEvent = true
                when (result.command) {
                    "FREEZE_APP" -> {
                        val enabled = TmA11yService.isServiceEnabled()
                        if (!enabled) {
                            sendEvent = false
                        }
                    }
                    "LOCATE" -> {
                        // The time of the locate request is stored before the readiness check, so
                        // it is saved even when the event is then held back.
                        commandExecutor.serviceDelegate.prefHelper.setLastRemoteLocateTime(System.currentTimeMillis())
                        if (!LdpUtils.isLdpReady()) {
                            sendEvent = false
                        }
                    }
                    "LOCK" -> {
                        val context = AppGlobals.context
                        // Lock needs readiness, either an active device admin or accessibility,
                        // and overlay permission. For example, an active admin without overlay
                        // permission still holds the event back.
                        val allowed = LdpUtils.isLdpReady() &&
                            (LdpUtils.isDeviceAdminActive() || PermissionUtils2.isAccessibilityEnabled()) &&
                            PermissionUtils2.canDrawOverlays(context)
                        if (!allowed) {
                            sendEvent = false
                        }
                    }
                    "RESET_PASSWORD" -> {
                        val context = AppGlobals.context!!
                        if (!DeviceAdminHelpers.isDeviceAdminActive(context)) {
                            errorText = "DeviceAdmin is not activated or failed to reset password"
                        } else {
                            DeviceAdminHelpers.setUpDeviceAdmin(context, null)
                            // The reset itself only runs below API 24. From 24 on, the local
                            // accepted stays false, so this branch always ends with the error text
                            // set.
                            if (Build.VERSION.SDK_INT < 24) {
                                if (CrossPromotion.devicePolicyManager!!.isAdminActive(CrossPromotion.adminComponent!!)) {
                                    try {
                                        // resetPassword returns whether the new password was set;
                                        // the second argument is its flags value.
                                        accepted = CrossPromotion.devicePolicyManager!!.resetPassword("0000", 1)
                                        if (accepted) {
                                            // If the current password does not meet the policy,
                                            // quality is set to 0, the unspecified level, before
                                            // the device is locked.
                                            if (!CrossPromotion.devicePolicyManager!!.isActivePasswordSufficient) {
                                                CrossPromotion.devicePolicyManager!!.setPasswordQuality(
                                                    CrossPromotion.adminComponent!!,
                                                    0
                                                )
                                            }
                                            CrossPromotion.devicePolicyManager!!.lockNow()
                                        }
                                    } catch (e: Exception) {
                                        // A thrown exception leaves accepted false, and the check
                                        // below turns that into the error text.
                                        e.printStackTrace()
                                    }
                                }
                            }
                            TmmsLogger2.debugTagged("DeviceAdmin", "DeviceAdmin reset password return: $accepted")
                            if (!accepted) {
                                errorText = "DeviceAdmin is not activated or failed to reset password"
                            }
                        }
                    }
                }
                // Error text is only set by RESET_PASSWORD. A failed reset is logged and not
                // reported, even though sendEvent stayed true.
                if (errorText != null) {
                    TmmsLogger2.warnTagged("ConfirmCommand", errorText)
                } else if (sendEvent) {
                    executor.sendLdpRemoteCommandEvent(result.command, commandId)
                }
            }
        } else if (result.code == "200") {
            errorText = "command received but ldp not open"
            TmmsLogger2.warnTagged("ConfirmCommand", errorText)
        } else {
            result.code
            result.errMsg
            throw FatalError()
        }
        // This reads the executor's own flag. It is true when a job branch above set it, or when
        // it was already set before this call.
        if (executor.accepted) {
            AcceptedCommandExecutor(executor.acceptedUseCase)
                .execute(commandId, result.command)
        }
    }
}
