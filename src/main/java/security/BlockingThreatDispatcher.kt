package security

import android.content.Context
import android.content.Intent
import blocking.AppLockStateManager

/**
 * Hands a blocked app or threat on to the screen that blocks it: the package's lock state is set
 * to locked and a broadcast inside the app names the package.
 */
class BlockingThreatDispatcher(context: Context) {
    private val appContext: Context = context.applicationContext

    fun dispatch(packageName: String, reason: Int) {
        AppLockStateManager.states.getOrPut(packageName) { HashMap() }["app_lock_state"] = 1
        val intent = Intent(ACTION_BLOCK_THREAT)
            .setPackage(appContext.packageName)
            .putExtra("package_name", packageName)
            .putExtra("reason", reason)
        appContext.sendBroadcast(intent)
    }

    companion object {
        const val ACTION_BLOCK_THREAT = "com.pelsavio.tmmssuite.BLOCK_THREAT"
    }
}
