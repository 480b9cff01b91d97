package helpers

import okhttp3.internal.platform.Platform

/** Logging through OkHttp's platform (the TLS-aware platform of the running system). */
object SslHelper {
    @JvmStatic
    val instance: Platform
        get() = Platform.get()

    /**
     * Logs message on platform; mask bit 2 means "no level given" (INFO is used), bit 4 "no
     * throwable".
     */
    @JvmStatic
    fun log(platform: Platform, message: String, level: Int, mask: Int) {
        val useLevel = if (mask and 2 != 0) Platform.INFO else level
        platform.log(message, useLevel, null)
    }
}
