package app.applock3;

import app.applock2.PackageLockListener;

import com.google.gson.internal.bind.a_2;

/**
 * Releases the overlay for any package it is notified about, without checking the lock state.
 */
public final class PackageStopHandler implements PackageLockListener {
    @Override
    public final void onPackageUpdated(String str) {
        a_2.j(str, "pkgName");
        AppLockOverlay appLockOverlay = AppLockOverlay.INSTANCE;
        appLockOverlay.unlockPackage(str);
    }

}
