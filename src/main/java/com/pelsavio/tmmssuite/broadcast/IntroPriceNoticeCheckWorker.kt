package com.pelsavio.tmmssuite.broadcast

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core2.AppGlobals
import app.coroutine.IntroPricePopChecker
import java.util.concurrent.TimeUnit

/**
 * The daily check whether the intro-price offer notice is due (it shows the offer when the user
 * is eligible). jobSpec.reschedule() starts the schedule again from now, as after the device time
 * was changed.
 */
class IntroPriceNoticeCheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        IntroPricePopChecker.showIfEligible(applicationContext)
        return Result.success()
    }

    /** The worker's schedule: a unique periodic job, replaced when rescheduled. */
    class JobSpec internal constructor() {
        fun reschedule() {
            val context = AppGlobals.appContext ?: return
            val request = PeriodicWorkRequest.Builder(IntroPriceNoticeCheckWorker::class.java, 1, TimeUnit.DAYS).build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request)
        }
    }

    companion object {
        const val WORK_NAME = "intro_price_notice_check"

        @JvmField
        val jobSpec = JobSpec()
    }
}
