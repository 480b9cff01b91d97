package crash

import app.core2.AppGlobals
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Records the crashes and errors the app reports to a file in its private storage (the crash
 * service's stand-in), under the user id set at start. start() may be called once.
 */
class CrashReporter private constructor() {
    @Volatile
    var userId: String? = null
        private set

    @Volatile
    var started = false
        private set

    fun start() {
        check(!started) { "CrashReporter already started" }
        started = true
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun record(throwable: Throwable) {
        val context = AppGlobals.appContext ?: return
        val dir = File(context.filesDir, "crash")
        dir.mkdirs()
        val text = StringWriter()
        throwable.printStackTrace(PrintWriter(text))
        File(dir, "crash_" + System.currentTimeMillis() + ".txt").writeText("user: $userId\n$text")
    }

    companion object {
        private val INSTANCE = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = INSTANCE
    }
}
