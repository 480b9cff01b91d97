package com.pelsavio.tmmssuite.broadcast

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.lifecycle.screenOffWorker
import app.lifecycle.screenOnWorker

/**
 * A one-time piece of work that MainService's screen receiver starts: enqueue() hands it to
 * WorkManager under its tag (expedited from API 31 where quota allows).
 */
class ScreenWorkSpec(private val tag: String, private val workerClass: Class<out ListenableWorker>) {
    fun enqueue() {
        val builder = OneTimeWorkRequest.Builder(workerClass).addTag(tag)
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }
        try {
            WorkManager.getInstance(AppGlobals.appContext!!).enqueue(builder.build())
        } catch (e: IllegalStateException) {
            TmmsLogger2.errorTagged("ScreenOffOnWorker", "enqueue $tag failed: $e")
        }
    }
}

/** The screen went off: the screen-off steps run (delayed screen-off work, app lock re-arm). */
class MainServiceScreenOffWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        screenOffWorker()
        return Result.success()
    }

    companion object {
        @JvmField
        val jobSpec = ScreenWorkSpec("screen_off", MainServiceScreenOffWorker::class.java)
    }
}

/** The screen came on: pending screen-off work is dropped and the screen-on steps run. */
class MainServiceScreenOnWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        screenOnWorker()
        return Result.success()
    }

    companion object {
        @JvmField
        val jobSpec = ScreenWorkSpec("screen_on", MainServiceScreenOnWorker::class.java)
    }
}
