package app.scan.ui

import com.pelsavio.tmmssuite.consumer.main.ui.MainActivityCallbacks

/**
 * Brings the main screen's status up to date while a check runs: the number of things to fix
 * (concerns) and the protection state. type is 1 nothing to fix, 3 things to fix, 4 licensed.
 */
class AppListAdapter(
    private val host: MainActivityCallbacks,
    private val type: Int,
    private val concerns: Int
) {
    fun run() {
        val activity = host.activity
        activity.statusCode = concerns
        activity.refreshDeviceStatus()
        if (type != 1) {
            activity.updateFixCount()
        }
    }
}
