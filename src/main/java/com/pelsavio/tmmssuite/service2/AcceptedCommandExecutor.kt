/*
 * Reports a command as accepted: it puts the transaction id and command on the shared use case,
 * runs it, and only logs the response or the failure.
 */
package com.pelsavio.tmmssuite.service2

import timber.log.Timber

class AcceptedCommandExecutor(private val useCase: AcceptedCommand) {

    fun execute(transactionId: String?, command: String?) {
        useCase.transactionId = transactionId
        useCase.command = command
        useCase.execute(
            { response ->
                Timber.i("acceptedCommand: response: $response")
            },
            { throwable ->
                Timber.e(throwable, "acceptedCommand failed")
            })
    }
}
