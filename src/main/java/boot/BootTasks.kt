package boot

import app.core2.AppGlobals
import java.io.File

/**
 * The work done in the background after each start: temporary files older than a week are
 * removed from the app's cache directory.
 */
object BootTasks {
    private const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000

    @JvmStatic
    fun run() {
        val context = AppGlobals.appContext ?: return
        val now = System.currentTimeMillis()
        context.cacheDir?.listFiles()?.forEach { deleteOld(it, now) }
    }

    private fun deleteOld(file: File, now: Long) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteOld(it, now) }
            if (file.list()?.isEmpty() == true) file.delete()
        } else if (now - file.lastModified() > MAX_AGE_MS) {
            file.delete()
        }
    }
}
