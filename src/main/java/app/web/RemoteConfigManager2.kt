package app.web

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.core2.AppLogger

/**
 * Fetches and activates Firebase Remote Config and looks up known config values.
 */
object RemoteConfigManager2 {

    @JvmStatic
    fun fetchRemoteConfig(cb: ((Boolean) -> Unit)?) {
        // A non-positive timeout skips setFetchTimeoutInSeconds, so the SDK default fetch timeout
        // applies.
        fetchWithTimeout(-1L, cb)
    }

    @JvmStatic
    fun fetchWithTimeout(fetchTimeoutSec: Long, cb: ((Boolean) -> Unit)?) {
        var cfg: FirebaseRemoteConfig? = null
        try {
            // getInstance throws IllegalStateException when Firebase is not initialised; cfg then
            // stays null and every later call is skipped by the safe calls.
            cfg = FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            AppLogger.errorMessage("FirebaseRemoteConfig.getInstance exception")
        }
        if (cfg == null) {
            // Without Firebase nothing can be fetched; the caller still gets its answer (the
            // defaults stay in force) so flows that wait on it go on.
            cb?.invoke(false)
            return
        }

        // A minimum fetch interval of 3600 s means fetches within an hour may return cached values
        // instead of contacting the server.
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600L)
            .apply { if (fetchTimeoutSec > 0) setFetchTimeoutInSeconds(fetchTimeoutSec) }
            .build()
        cfg?.setConfigSettingsAsync(settings)

        try {
            cfg?.setDefaultsAsync(R.xml.abtest_config_nttw)
        } catch (e: Exception) {
            AppLogger.errorMessage("FirebaseRemoteConfig setDefaultsAsync failed")
            e.printStackTrace()
        }

        // The callback gets true only on success and false only from the failure listener, so a
        // caller may see exactly one of the two, never both.
        cfg?.fetchAndActivate()
            ?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    cb?.invoke(true)
                }
            }
            ?.addOnFailureListener {
                cb?.invoke(false)
            }
    }

    /**
     * Returns the value of the known config entry whose key is [keyName], or null.
     */
    @JvmStatic
    fun getValue(keyName: String): String? {
        var value: String? = null
        var name: String? = null
        // The first matching key wins, so a duplicate key later in the list is never returned; an
        // unknown key returns null.
        for (info in RemoteConfigStore.configItems) {
            if (info.configKey == keyName) {
                value = info.value
                name = info.keyName
                break
            }
        }
        AppLogger.debugTagged("RemoteConfigMgr", "getValue: $name->$value")
        return value
    }

    @JvmField
    val editedKeysStore: MMKV = MMKV.mmkvWithID("remote_config_manager_edited_keys")!!
    @JvmField
    val cloudValueStore: MMKV = MMKV.mmkvWithID("remote_config_manager_edited_keys_cloud_value")!!
    @JvmField
    var initialized = false
}
