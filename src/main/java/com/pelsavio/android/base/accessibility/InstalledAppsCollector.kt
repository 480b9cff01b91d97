/*
 * Builds a list of package names the user can open: each installed app, including disabled ones,
 * that has a launcher activity, plus any app that handles the home intent. collect() runs the
 * package queries synchronously on the thread that calls it. The result then goes to the supplied
 * callback as an array on the main dispatcher.
 */
package com.pelsavio.android.base.accessibility

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstalledAppsCollector(
    private val context: Context,
    private val callback: (Array<String>) -> Unit
) {

    /**
     * The callback is called once per call, even when a query throws, and receives whatever names
     * were gathered up to that point.
     */
    fun collect() {
        val packageList = ArrayList<String>()

        try {
            val packageManager = context.packageManager
            // With these flags the list can include packages that are disabled or uninstalled but
            // kept with data. Entries lacking a sourceDir are dropped below.
            val installedPackages = packageManager.getInstalledApplications(
                PackageManager.MATCH_DISABLED_COMPONENTS or PackageManager.MATCH_UNINSTALLED_PACKAGES
            )
            for (app in installedPackages) {
                if (app.sourceDir == null) {
                    continue
                }

                val pkg = app.packageName

                //Check if package is launchable, if it is not we do not included into the list and will skip it.
                val mainIntent = Intent(Intent.ACTION_MAIN, null)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                mainIntent.setPackage(pkg)
                val resolveInfos = context.packageManager
                    .queryIntentActivities(mainIntent, 0)
                if (resolveInfos.isNotEmpty()) {
                    packageList.add(app.packageName)
                }
            }
            // Home-screen apps are added even without a launcher activity. The contains check
            // keeps a package that already passed the launcher test from appearing twice.
            val home =
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addCategory(Intent.CATEGORY_DEFAULT)

            val homeLaunchers =
                packageManager.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)
            for (homeLauncher in homeLaunchers) {
                if (!packageList.contains(homeLauncher.activityInfo.packageName)) {
                    packageList.add(homeLauncher.activityInfo.packageName)
                }
            }

        } catch (ex: Exception) {
            // A failure stops the scan but does not stop delivery, so the partial list still
            // reaches the callback.
            ex.printStackTrace()
        }
        val pkgListString = packageList.toTypedArray()
        // The array is built before launching, so the callback gets a fixed snapshot.
        // Main.immediate runs it inline when already on the main thread and otherwise posts it
        // there.
        AppScope.scope().launch(Dispatchers.Main.immediate) { callback(pkgListString) }
    }
}
