/*
 * Wraps a PermissionAlertBinding behind a lazily created shared instance and offers lookups by
 * package name. Every method treats a null or empty name as absent and does not call the binding
 * for it. prefetch starts the refresh on the IO dispatcher and returns without waiting.
 */
package app.lock.gateway

import app.coroutine.AppScope
import app.scan.entry.TrustAppItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLockGateway(val manager: PermissionAlertBinding) {

    companion object {
        private var current: AppLockGateway? = null
        private val lock = Any()

        val instance: AppLockGateway
            get() {
                // The instance is created under the lock, so concurrent first calls build only
                // one.
                return synchronized(lock) {
                    current ?: AppLockGateway(PermissionAlertBinding.getInstance()).also {
                        current = it
                    }
                }
            }
    }

    /** Handles the package on the IO dispatcher. */
    fun prefetch(pkg: String?) {
        if (!pkg.isNullOrEmpty()) {
            AppScope.getScope().launch(Dispatchers.IO) { manager.refresh(pkg) }
        }
    }

    fun hasEntry(pkg: String?): Boolean =
        (if (pkg.isNullOrEmpty()) null else manager.getEntry(pkg)) != null

    fun hasState(pkg: String?): Boolean =
        (if (pkg.isNullOrEmpty()) null else manager.getState(pkg)) != null

    fun findEntry(pkg: String?): TrustAppItem? =
        if (pkg.isNullOrEmpty()) null else manager.getEntry(pkg)

}
