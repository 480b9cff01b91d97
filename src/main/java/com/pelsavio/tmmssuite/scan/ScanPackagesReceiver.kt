/*
 * Turns package install and removal broadcasts into event bus posts carrying the package name.
 * Removals are always posted, while additions are posted only when the scan feature is available
 * and realtime scanning is enabled.
 */
package com.pelsavio.tmmssuite.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import wd.ForegroundNotifier
import com.pelsavio.appmanager.util.PackageAddedEvent
import com.pelsavio.appmanager.util.PackageRemovedEvent
import wd.ScanFeature

class ScanPackagesReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null)
            return

        // For data "package:com.example.app" the scheme-specific part is "com.example.app"; a
        // missing or empty name drops the broadcast.
        val pkg = intent.data?.schemeSpecificPart
        if (pkg.isNullOrEmpty()) {
            return
        }

        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                if (ScanFeature.isAvailable()) {
                    if (ForegroundNotifier.getConfig().isRealtimeScanEnabled()) {
                        ForegroundNotifier.getEventBus().post(event = PackageAddedEvent(pkg))
                    }
                }
            }
            Intent.ACTION_PACKAGE_REMOVED -> {
                ForegroundNotifier.getEventBus().post(event = PackageRemovedEvent(pkg))
            }
        }
    }
}
