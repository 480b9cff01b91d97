package settings

import app.applock2.AppLockPrefs

/**
 * The app lock settings that the fingerprint screens read: the lock type the user chose
 * (0 password, 1 pattern, 2 PIN, -1 none yet), as AppLockPrefs keeps it.
 */
object AppLockSettings {
    @JvmStatic
    fun getLockType(): Int = AppLockPrefs.getLockType()
}
