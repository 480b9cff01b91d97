/*
 * IntentService that starts an EnsureMonitorTask through BackgroundExecutor when it receives the
 * monitor-ensure action.
 */
package com.pelsavio.tmmssuit.common

import android.app.IntentService
import android.content.Intent
import com.pelsavio.android.base.executor.BackgroundExecutor

class MonitorEnsureRunningService : IntentService("ensure_monitor") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent, or an intent with any other action, does nothing.
        if (intent?.action == "com.pelsavio.tmms.monitor_ensure") {
            BackgroundExecutor.execute(EnsureMonitorTask())
        }
    }

    companion object
}
