package proxy

import android.app.Application
import app.core2.AppLogger
import java.io.File

/**
 * The scan engine's view of the app's configuration: the application, and the folder the engine
 * keeps its patterns and work files in. prepare() makes sure the folder exists.
 */
class ConfigurationProxy(@JvmField val application: Application) {
    val workDir: File
        get() = File(application.filesDir, "mars")

    init {
        current = this
    }

    companion object {
        @Volatile
        private var current: ConfigurationProxy? = null

        @JvmStatic
        fun prepare() {
            val dir = current?.workDir ?: return
            if (!dir.exists() && !dir.mkdirs()) AppLogger.errorTagged("ConfigurationProxy", "cannot create $dir")
        }
    }
}
