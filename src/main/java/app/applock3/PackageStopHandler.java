/*
 * Passes each updated package name straight to AppLockOverlay.unlockPackage, with no filtering of
 * its own.
 */
package app.applock3;

import app.applock2.PackageLockListener;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class PackageStopHandler implements PackageLockListener {
    @Override
    public final void onPackageUpdated(String str) {
        RuntimeHelpers.j(str, "pkgName");
        AppLockOverlay appLockOverlay = AppLockOverlay.INSTANCE;
        appLockOverlay.unlockPackage(str);
    }

}
