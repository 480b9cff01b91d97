/*
 * Finishes the wrapped activity when a package update names it: onPackageUpdated calls
 * RuntimeHelpers.b on the updated name against "_" plus the activity's canonical class name and
 * against the fixed lock package, and finishes the activity if either call returns true.
 */
package app.applock3;

import android.app.Activity;

import app.applock2.PackageLockListener;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class ActivityFinishHandler implements PackageLockListener {

    public final Activity activity;
    public final String lockPackage;

    public ActivityFinishHandler(Activity activity) {
        this.activity = activity;
        this.lockPackage = "com.example.guardapp";
    }

    @Override
    public final void onPackageUpdated(String str) {
        RuntimeHelpers.j(str, "pkgName");
        Activity activity = this.activity;
        if (RuntimeHelpers.b(str, "_" + activity.getClass().getCanonicalName()) || RuntimeHelpers.b(str, this.lockPackage)) {
            activity.finish();
        }
    }

}
