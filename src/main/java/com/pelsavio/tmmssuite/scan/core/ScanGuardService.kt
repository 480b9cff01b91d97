/*
 * Runs an Android service, in the foreground when a notification is available, until a StopRequest
 * event is collected from the event bus, and then stops it half a second later. start() chooses a
 * foreground or plain start and passes that choice as an extra that onStartCommand reads. onCreate
 * subscribes to the bus under a job that onDestroy shuts down. initTasks posts StopRequest on both
 * buses.
 */
package com.pelsavio.tmmssuite.scan.core

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import r7.EventBus
import r7.LocalEventBus
import com.pelsavio.android.base.log.Logger
import wd.ForegroundNotifier

/*
 * Service that stays alive until a StopRequest event arrives on the event bus.
 */
class ScanGuardService : Service() {
    /**
     * The bus collection in onCreate runs under this job, so shutting the job down cancels it.
     */
    private val job: CompletableJob = EventBus.createJob() // released in onDestroy


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        EventBus.instance().let { bus ->
            bus.scope().launch(job + Dispatchers.Main) {
                // only events whose exact class is StopRequest
                bus.events().filter { it.javaClass == StopRequest::class.java }.cancellable().collectLatest {
                    // requestStop returns at once, so every matching event schedules its own
                    // delayed stop.
                    requestStop()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.shutdown(job)
        try {
            stopForeground(true)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            if (it.getBooleanExtra(FLAG_FOREGROUND, false))  {
                startForegroundNotification()
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which skips
        // foreground promotion.
        return START_STICKY
    }

    private fun startForegroundNotification() {
        val notificationId = ForegroundNotifier.instance().notificationId()
        val notification: Notification? = ForegroundNotifier.instance().createNotification(this)
        // The service is promoted only with a positive id and a non-null notification; otherwise
        // it logs the id and whether the notification was null.
        if (notificationId > 0 && notification != null) {
            startForeground(notificationId, notification)
        } else {
            Logger.error("ScanGuardService, " + notificationId + ", " + (notification == null))
        }
    }

    private fun requestStop() {
        val handler = Handler(Looper.getMainLooper())
        // The stop runs on the main looper after 500 ms.
        handler.postDelayed({ stopServiceSafely() }, 500)
    }

    private fun stopServiceSafely() {
        stopSelf()
        try {
            // Passing false leaves the notification shown, unlike onDestroy, which passes true.
            stopForeground(false)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ScanGuardService::class.java)

            val notificationId = ForegroundNotifier.instance().notificationId()
            try {
                // Only this branch sets the flag, so onStartCommand calls startForeground only for
                // foreground starts.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationId > 0) {
                    intent.putExtra(FLAG_FOREGROUND, true)
                    context.startForegroundService(intent)
                } else {
                    intent.putExtra(FLAG_FOREGROUND, false)
                    context.startService(intent)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        fun initTasks() {
            LocalEventBus.instance().post(StopRequest())
            // Only this emission reaches the collector in onCreate.
            EventBus.instance().emit(event = StopRequest())
        }
    }
}

private const val FLAG_FOREGROUND = "foreground"
