/*
 * Implements TmpnRepository by wrapping each call's arguments in a request entity with a detail
 * object and sending it through TmpnApi. Null arguments are turned into empty strings first.
 * acceptedCommand and registerDestinationId make a single attempt, and any error reaches the
 * caller. confirmCommand retries a failed call after a pause and throws once every attempt has
 * failed.
 */
package com.pelsavio.tmmssuite.service2.repository

import com.google.gson.JsonElement
import com.pelsavio.tmmssuite.service2.api.TmpnApi
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandEntity
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandEntityDetail
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandEntity
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandEntityDetail
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdEntity
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdEntityDetail
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult
import kotlinx.coroutines.delay

class TmpnServerRepository(private val api: TmpnApi): TmpnRepository {

    override suspend fun acceptedCommand(uniqueId: String?, transactionId: String?, command: String?): AcceptedCommandResult =
        api.acceptedCommand(AcceptedCommandEntity().apply {
            this.detail = AcceptedCommandEntityDetail().apply {
                // A null argument is sent as an empty string rather than as null.
                this.uniqueId = uniqueId ?: ""
                this.transactionId = transactionId ?: ""
                this.command = command ?: ""
            }
        })

    override suspend fun confirmCommand(uniqueId: String?, transactionId: String?): JsonElement {
        val transactionIdText = transactionId
        // Example: attempts run at i = 0, 1 and 2 with 300 ms after each failure, so three
        // failures take about 900 ms before the exception.
        val retry = 3
        for (i in 0 until retry) {
            try {
                val response = api.confirmCommand(ConfirmCommandEntity().apply {
                    this.detail = ConfirmCommandEntityDetail().apply {
                        this.uniqueId = uniqueId ?: ""
                        this.transactionId = transactionIdText ?: ""
                    }
                })
                return response
            }
            catch (t: Throwable) {
                t.printStackTrace()
                // If the coroutine is cancelled, delay throws and the loop ends without further
                // attempts.
                delay(300)
            }
        }
        // This is reached only after every attempt has thrown; the last error is printed but not
        // attached as the cause.
        throw IllegalStateException("confirmCommand retry out reached")
    }

    override suspend fun registerDestinationId(uniqueId: String?, pnServiceId: String?, pid: String?, destinationId: String?) =
        api.registerDestinationId(RegDestinationIdEntity().apply {
            this.detail = RegDestinationIdEntityDetail().apply {
                this.uniqueId = uniqueId ?: ""
                this.pnServiceId = pnServiceId ?: ""
                this.pid = pid ?: ""
                this.destinationId = destinationId ?: ""
            }
        })
}
