/*
 * Sends the confirm-command request for a transaction and passes a successful response to
 * ConfirmCommandHandler, which receives this executor and so can call back into it. The accepted
 * flag is cleared before each request. It is set only when sendLdpRemoteCommandEvent posts a
 * TokenPair on the event bus, so it shows whether the latest confirmation produced an event.
 */
package com.pelsavio.tmmssuite.service2

import android.content.Context
import android.text.TextUtils
import app.core.CoroutineJobs
import app.core.EventBus
import app.ldp.ConfirmCommandHandler
import app.common2.TokenPair
import com.pelsavio.tmmssuite.service.NetworkCommunicationService
import com.pelsavio.tmmssuite.service.ServiceUtil
import timber.log.Timber

class ConfirmCommandExecutor(
        private val confirmCommand: ConfirmCommand,
        @JvmField val acceptedUseCase: AcceptedCommand,
        @JvmField val serviceDelegate: NetworkCommunicationService,
        val context: Context
) {
    companion object {
        private const val successIntentAction = "com.pelsavio.tmmssuite.ConfirmCommandRequest.succ"
    }

    var accepted = false

    /**
     * Passing true reads the account from ServiceUtil; passing false reads it from the service's
     * preference helper.
     */
    private fun getAccount(real: Boolean): String {
        return when (real) {
            true ->  ServiceUtil.account
            false -> serviceDelegate.prefHelper.account()
        }
    }

    fun isRealAccountMode(real: Boolean): Boolean {
        val easAccount = getAccount(real)
        // A null or empty account, or one that ServiceUtil marks as fake, gives false.
        return !TextUtils.isEmpty(easAccount) && !ServiceUtil.isFakeAccount(easAccount)
    }

    fun execute(transactionId: String?) {
        accepted = false
        confirmCommand.transactionId = transactionId
        // The success value is cast to JsonElement, so a value of any other type throws inside
        // this callback before the handler runs.
        confirmCommand.execute({ ConfirmCommandHandler(this, transactionId)(it as com.google.gson.JsonElement) }, { throwable ->
            Timber.e(throwable, "confirmCommand: failed")
        })
    }

    fun sendLdpRemoteCommandEvent(key: String?, value: String?) {
        EventBus.postOnIo(CoroutineJobs.getEventBus(), TokenPair(key, value))
        accepted = true
    }
}
