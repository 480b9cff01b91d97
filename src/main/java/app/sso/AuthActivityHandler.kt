/*
 * Reacts to events for the sign-in activity, with kind, fixed at construction, choosing which
 * event type the state is cast to and how it is handled. Kinds 1 and 2 act only when the event's
 * job id matches the activity's pendingJobId. A license result then shows a license prompt, starts
 * registration or license extension, or moves to the next page. A trial error shows a
 * server-unavailable dialog.
 */
package app.sso

import android.view.WindowManager
import app.coroutine.AppScope
import app.core2.AppGlobals
import app.listeners.DialogDismissListener
import debugmenu.DialogCancelListener
import app.util.LogHelper
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dialog.AlertDialogBuilder

/**
 * Any kind other than 0, 1 and 2 falls to the last branch of invoke.
 */
class AuthActivityHandler(private val activity: AppAuthHandleActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        when (kind) {
            0 -> {
                val action = state as SagaListener
                activity.finish()
            }

            1 -> {
                val state2 = state as LicenseState
                // A null or empty pendingJobId ignores every result, and results for other jobs
                // are dropped.
                if (!activity.pendingJobId.isNullOrEmpty() &&
                    activity.pendingJobId == state2.jobId) {
                    // The work waits 500 ms in a coroutine on the main dispatcher, so the dialog
                    // and navigation calls below run on the UI thread.
                    AppScope.appScope2().launch(Dispatchers.Main) {
                        delay(500)
                        val ak = activity.intent.getStringExtra("k_input_ak")
                        // Values 0 and 2 navigate, while 1 means a prompt or registration job has
                        // taken over and no page change follows. Example: registered false,
                        // licenseAvailable true, signedCaid empty and licenseKey "X" start
                        // registration with true as the last argument and give 1.
                        var nextAction = 2
                        // When the intent carries a k_input_ak value, the whole decision tree is
                        // skipped and the license is extended with that value instead.
                        if (ak.isNullOrEmpty()) {
                            val jobManager = NetworkJobManager.getInstance(AppGlobals.appContext)
                            nextAction = when {
                                state2.registered -> 0
                                state2.licenseAvailable -> {
                                    when {
                                        state2.signedCaid.isNullOrEmpty() -> {
                                            when {
                                                state2.licenseKey.isNullOrEmpty() -> {
                                                    // With no license key and no signed caid, progress
                                                    // is hidden and a non-cancelable prompt is shown,
                                                    // whose buttons go to DialogClickHandler kinds 1 and
                                                    // 2.
                                                    activity.dismissProgress(true)
                                                    val builder = AlertDialogBuilder(activity).apply {
                                                        setTitle(R.string.available_license_popup_title)
                                                        setMessage(R.string.available_license_popup_content)
                                                        cancelable = false
                                                        setPositiveButton(
                                                            R.string.next,
                                                            DialogClickHandler(activity, 1)
                                                        )
                                                        setNegativeButton(
                                                            R.string.cancel,
                                                            DialogClickHandler(activity, 2)
                                                        )
                                                        onDismissListener = DialogDismissListener(4)
                                                        onCancelListener = DialogCancelListener(1)
                                                    }
                                                    builder.create().apply {
                                                        // Dims the window behind the dialog to half.
                                                        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                                                        window?.setDimAmount(0.5f)
                                                        show()
                                                    }
                                                    AppAuthHandleActivity.sessionFlag = true
                                                    1
                                                }

                                                else -> {
                                                    // compareAndSet raises initFlag only if it is still
                                                    // false. Here signedCaid is empty, so the last
                                                    // argument is always true, while the call in the
                                                    // outer else always passes false.
                                                    AppAuth.initFlag.compareAndSet(false, true)
                                                    jobManager.startRegisterWithExistLicense(
                                                            true,
                                                            false,
                                                            state2.signedCaid.isNullOrEmpty()
                                                        )
                                                    1
                                                }
                                            }
                                        }

                                        else -> {
                                            AppAuth.initFlag.compareAndSet(false, true)
                                            jobManager.startRegisterWithExistLicense(true, false, state2.signedCaid.isNullOrEmpty())
                                            1
                                        }
                                    }
                                }

                                else -> 2
                            }
                            if (nextAction == 0 || nextAction == 2) activity.goToNextPage(nextAction, true)
                        } else {
                            NetworkJobManager.getInstance(AppGlobals.appContext).startExtendLicenseByAK(true, ak)
                        }
                        // This runs on both the key and no-key paths. A missing from_page extra
                        // reads as -1 and so also triggers the account refresh; only 125 skips it.
                        if (activity.intent.getIntExtra("from_page", -1) != 125) {
                            AppAuth.pendingRefresh = true
                            AppAuth.fetchAccountInfo()
                        }
                    }
                }
            }

            2 -> {
                val event = state as TrialEvent
                if (!activity.pendingJobId.isNullOrEmpty() && activity.pendingJobId == event.jobId) {
                    activity.dismissProgress(true)
                    val builder = AlertDialogBuilder(activity).apply {
                        setTitle(R.string.server_unavailable_title)
                        // The message ends with the error code and detail joined by a dash, so
                        // code E1 and detail x end it with E1-x.
                        message = LogHelper.t(
                            activity.getString(R.string.server_unavailable_msg), "\n\n"
                        ).append(event.errorCode)
                            .append("-")
                            .append(event.errorDetail).toString()
                        // OK goes to DialogClickHandler kind 3, and unlike the license prompt,
                        // cancelable is not set here.
                        setPositiveButton(R.string.ok, DialogClickHandler(activity, 3))
                    }

                    builder.create().apply {
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window?.setDimAmount(0.5f)
                        show()
                    }
                }
            }

            else -> {
                val event = state as ActivityEvent
                // The state content is ignored, and the activity moves on with action 2, the same
                // value used when no license is available.
                activity.goToNextPage(2, true)
            }
        }
    }
}
