package installations

import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The app installation's id: made once and kept; refreshRegistration(true) makes a new one, and
 * records when the registration was last refreshed.
 */
class InstallationIdManager(context: Context) {
    private val appContext: Context = context.applicationContext
    private val store: MMKV = MMKV.x("installation_id")

    val installationId: String
        get() = store.j(KEY_ID, null) ?: refreshRegistration(false)

    @Synchronized
    fun refreshRegistration(force: Boolean): String {
        var id = store.j(KEY_ID, null)
        if (force || id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString()
            store.q(KEY_ID, id)
        }
        store.p(System.currentTimeMillis(), KEY_REFRESH_TIME)
        return id!!
    }

    private companion object {
        const val KEY_ID = "installation_id"
        const val KEY_REFRESH_TIME = "registration_refresh_time"
    }
}
