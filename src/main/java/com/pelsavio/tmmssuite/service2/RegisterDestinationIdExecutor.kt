/*
 * Registers a push registration id with the server. Only on success does it save the id through
 * PreferenceHelper with the flag set to true. A failure is only logged, so the saved id stays as
 * it was.
 */
package com.pelsavio.tmmssuite.service2

import android.content.Context
import com.pelsavio.tmmssuite.service.PreferenceHelper
import timber.log.Timber

class RegisterDestinationIdExecutor(private val registerDestinationId: RegisterDestinationId) {

    fun execute(registrationId: String, context: Context) {
        val preferenceHelper = com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(context)
        registerDestinationId.registrationID = registrationId
        registerDestinationId.execute(
            { result ->
                if (Timber.treeCount > 0) {
                    // Details are read only when a Timber tree is planted, and a result of another
                    // type or one without detail logs nothing.
                    val response = (result as? com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult)?.detail
                    if (response != null) {
                        Timber.i("registerDestinationId: code: ${response.code}")
                        Timber.i("registerDestinationId: msg: ${response.errMsg}")
                    }
                }
                // The id is saved even when the response carries an error code.
                preferenceHelper.setRegistrationID(registrationId, true)
            },
            { throwable ->
                Timber.e(throwable, "registerDestinationId failed")
            }
        )
    }
}
