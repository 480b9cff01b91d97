package app.core2

import android.content.Context
import android.content.pm.ApplicationInfo

/** The installed packages: every one with includeAll, otherwise only those the user installed or updated. */
object PackageUtils {
    @JvmStatic
    fun getPackageNames(context: Context, includeAll: Boolean): List<String> {
        val apps = try {
            context.packageManager.getInstalledApplications(0)
        } catch (e: RuntimeException) {
            return emptyList()
        }
        return apps.filter { app ->
            includeAll || app.flags and ApplicationInfo.FLAG_SYSTEM == 0 || app.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
        }.map { it.packageName }
    }
}
