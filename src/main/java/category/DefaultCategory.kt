package category

import android.content.pm.ApplicationInfo
import app.core2.AppGlobals
import app.shield.AppCategoryCache

/**
 * Gives each installed app a default category ("system" or "user") in the category cache, once,
 * for apps that have none yet.
 */
object DefaultCategory {
    @JvmStatic
    fun init() {
        val context = AppGlobals.appContext ?: return
        val store = AppCategoryCache.prefs
        val apps = try {
            context.packageManager.getInstalledApplications(0)
        } catch (e: RuntimeException) {
            return
        }
        for (app in apps) {
            if (!store.b(app.packageName)) {
                val system = app.flags and ApplicationInfo.FLAG_SYSTEM != 0
                store.q(app.packageName, if (system) "system" else "user")
            }
        }
    }
}
