package app.ldp

import android.os.Build

import com.google.gson.internal.d_2
import com.google.gson.m_2
import com.pelsavio.android.base.accessibility.TmA11yService
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.PmacUpgrade
import com.pelsavio.tmmssuite.service2.AcceptedCommandExecutor
import com.pelsavio.tmmssuite.service2.ConfirmCommandExecutor
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandResult

import app.task.UpdateTask

import app.shield.NetworkUtils

import app.icon.PermissionUtils2
import app.power.SystemUtils

import app.core.CoroutineJobs
import app.core.EventBus

import app.async.FatalError

import app.core2.AppGlobals
import app.core2.TmmsLogger2

import app.lifecycle.CrossPromotion

/**
 * Handles the server's reply to a confirm request: schedules the matching job for the command,
 * reports device commands back, and records accepted commands.
 */
class ConfirmCommandHandler(
    private val executor: ConfirmCommandExecutor,
    private val commandId: String
) : (m_2) -> Unit {
    override fun invoke(json: m_2) {
        EventBus.post(CoroutineJobs.scope(), UpdateTask())
        val result = ConfirmCommandResult()
        result.parse(json)

        val jobId = NetworkJobManager.genJobID(NetworkJobManager.JobTrigType.PUSH)
        val commandExecutor = executor
        var accepted = false
        var errorText: String? = null
        val isRealAccount = executor.isRealAccountMode(false)

        // Commands run only when the reply code is "200" and LDP is open; a "200" with LDP closed
        // is only logged, and any other code throws.
        if (result.getCode() == "200" && NetworkUtils.isLdpOpen()) {
            when (result.getCommand()) {
                "LICENSE" -> {
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.GetLicenseRequest",
                        true,
                        jobId
                    )
                    commandExecutor.setAccepted(true)
                }

                "PASSWORD" -> {
                    // Password sync is scheduled only in real account mode; otherwise the command
                    // is not marked accepted.
                    if (isRealAccount) {
                        commandExecutor.serviceDelegate.storeAndExecuteJob(
                            "com.pelsavio.tmmssuite.start.SyncPasswordRequest",
                            true,
                            jobId
                        )
                        commandExecutor.setAccepted(true)
                    }
                }

                "UPGRADE" -> {
                    val locale = commandExecutor.serviceDelegate.prefHelper.locale()
                    val pid = commandExecutor.serviceDelegate.prefHelper.pid()
                    val pmacUrl = PmacUpgrade.genPmacURL(commandExecutor.serviceDelegate, locale, pid)
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.PmacUpgrade",
                        true,
                        pmacUrl,
                        jobId
                    )
                    commandExecutor.setAccepted(true)
                }

                "PMAC" -> {
                    commandExecutor.serviceDelegate.storeAndExecuteJob(
                        "com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest",
                        true,
                        commandId,
                        jobId
                    )
                    commandExecutor.setAccepted(true)
                }
            }

            // Device commands are reported only in real account mode, and only when their own
            // precondition holds.
            if (isRealAccount) {
                // A command whose precondition fails is not reported back
                var sendEvent = true
                when (result.getCommand()) {
                    "FREEZE_APP" -> {
                        val enabled = TmA11yService.isServiceEnabled(commandExecutor.getContext())
                        if (!enabled) {
                            sendEvent = false
                        }
                    }
                    "LOCATE" -> {
                        // The locate time is recorded even when the event is then suppressed.
                        commandExecutor.serviceDelegate.prefHelper.setLastRemoteLocateTime(System.currentTimeMillis())
                        if (!NetworkUtils.isLdpOpen()) {
                            sendEvent = false
                        }
                    }
                    "LOCK" -> {
                        val context = AppGlobals.context
                        // Lock needs LDP open, lock support from either the system or the
                        // permission check, and permission to show the lock screen.
                        val allowed = NetworkUtils.isLdpOpen() &&
                            (SystemUtils.isLockSupported() || PermissionUtils2.canLock(context)) &&
                            PermissionUtils2.canShowLockScreen(context)
                        if (!allowed) {
                            sendEvent = false
                        }
                    }
                    "RESET_PASSWORD" -> {
                        // Reset password reports no event either way: failure sets errorText, and
                        // success still leaves errorText null but the event is sent only through
                        // sendEvent, which stays true.
                        val context = AppGlobals.context!!
                        if (!d_2.e(context)) {
                            errorText = "DeviceAdmin is not activated or failed to reset password"
                        } else {
                            d_2.d(context, null)
                            // The device policy password reset is attempted only below API 24;
                            // from 24 on, accepted stays false and the error text is set.
                            if (Build.VERSION.SDK_INT < 24) {
                                if (CrossPromotion.devicePolicyManager!!.isAdminActive(CrossPromotion.adminComponent!!)) {
                                    try {
                                        accepted = CrossPromotion.devicePolicyManager!!.resetPassword("0000", 1)
                                        if (accepted) {
                                            // If the new password falls short of the current
                                            // policy, the quality requirement is dropped to 0 so
                                            // the device can still lock.
                                            if (!CrossPromotion.devicePolicyManager!!.isActivePasswordSufficient) {
                                                CrossPromotion.devicePolicyManager!!.setPasswordQuality(
                                                    CrossPromotion.adminComponent!!,
                                                    0
                                                )
                                            }
                                            CrossPromotion.devicePolicyManager!!.lockNow()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            TmmsLogger2.debug("DeviceAdmin", "DeviceAdmin reset password return: $accepted")
                            if (!accepted) {
                                errorText = "DeviceAdmin is not activated or failed to reset password"
                            }
                        }
                    }
                }
                // An error suppresses the event even when sendEvent is true.
                if (errorText != null) {
                    TmmsLogger2.warn("ConfirmCommand", errorText)
                } else if (sendEvent) {
                    executor.sendLdpRemoteCommandEvent(result.getCommand(), commandId)
                }
            }
        } else if (result.getCode() == "200") {
            errorText = "command received but ldp not open"
            TmmsLogger2.warn("ConfirmCommand", errorText)
        } else {
            result.getCode()
            result.getErrMsg()
            throw FatalError()
        }
        // The accepted flag is read from the executor, so it reflects setAccepted calls above and
        // possibly earlier ones, not the local accepted variable.
        if (executor.getAccepted()) {
            AcceptedCommandExecutor(executor.acceptedUseCase)
                .execute(commandId, result.getCommand())
        }
    }
}
