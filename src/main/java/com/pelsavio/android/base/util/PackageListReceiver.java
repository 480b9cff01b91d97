/*
 * Broadcast receiver that keeps the shared pending-package list, AppGlobals.pendingListeners, in
 * step with package installs and removals. Each event is handled while holding
 * AppUtils2.packageLock, so other code that locks the same object sees complete updates. An added
 * package is appended once unless it is excluded. A removed package is dropped only when the
 * package manager no longer knows it.
 */
package com.pelsavio.android.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;

import java.util.List;

public class PackageListReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Intents without an action or a data URI are ignored; the package name is the URI's
        // scheme-specific part, e.g. "com.example.app" from "package:com.example.app".
        if (context != null && intent != null && intent.getAction() != null && intent.getData() != null) {
            final String action = intent.getAction();
            final String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
            synchronized (AppUtils2.packageLock) {
                final List changedPendingPackages = AppGlobals.pendingListeners;
                // With a null list there is nothing to update, so the event is dropped.
                if (changedPendingPackages != null && schemeSpecificPart != null) {
                    // The contains check keeps the list free of duplicates when the same add
                    // broadcast arrives twice.
                    if (action.equals("android.intent.action.PACKAGE_ADDED") && !changedPendingPackages.contains(schemeSpecificPart) && !AppUtils2.isExcludedPackage(context, schemeSpecificPart)) {
                        changedPendingPackages.add(schemeSpecificPart);
                    }
                    if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                        // The removal half of an update carries REPLACING=true and the package is
                        // reinstalled, so it stays in the list.
                        if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                            TmmsLogger2.debugMessage("For replacing, ignore it.");
                        } else {
                            try {
                                // If the package can still be looked up, it is kept and only
                                // logged as partly uninstalled.
                                AppUtils2.getPackageManager().getPackageInfo(schemeSpecificPart, 8704);
                                TmmsLogger2.errorMessage("Partly uninstalled app package name: " + schemeSpecificPart);
                            } catch (PackageManager.NameNotFoundException ex) {
                                changedPendingPackages.remove(schemeSpecificPart);
                                TmmsLogger2.errorMessage("Uninstalled app package name: " + schemeSpecificPart);
                            }
                        }
                    }
                }
            }
        }
    }
}
