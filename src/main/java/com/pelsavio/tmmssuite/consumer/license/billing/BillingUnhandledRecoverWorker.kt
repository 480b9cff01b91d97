/*
 * Runs as background work that asks BillingHelper.recoverUnhandled to run with the tag
 * "scheduled-worker", but only once the EULA preference reads as accepted; it reports success
 * either way.
 */
package com.pelsavio.tmmssuite.consumer.license.billing

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelsavio.tmmssuite.service.PreferenceHelper
import common.AppContext

class BillingUnhandledRecoverWorker(
    context: Context,
    params: WorkerParameters
) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        if (PreferenceHelper.getInstance(AppContext.get()).eulaAccepted) {
            BillingHelper.recoverUnhandled("scheduled-worker")
        }
        return Result.success()
    }
}
