/*
 * Finishes the wrapped component activity when a package update names it, like
 * ActivityFinishHandler but with an optional tag in the key. onPackageUpdated builds the key from
 * "_" and the canonical class name, adding "_" and the tag when one is set. It finishes the
 * activity when RuntimeHelpers.b returns true for the name against that key or against the fixed
 * lock package.
 */
package app.applock3;

import androidx.core.app.ComponentActivity;

import app.applock2.PackageLockListener;

import com.google.gson.internal.bind.RuntimeHelpers;

import text.StringFormatter;

import hashing.HashUtils;

public final class ComponentFinishHandler implements PackageLockListener {
    public final ComponentActivity component;
    public final String lockPackage;
    public final String tag;

    @Override
    public final void onPackageUpdated(String str) {
        RuntimeHelpers.j(str, "pkgName");
        String str2 = this.tag;
        boolean z = false;
        // A null or empty tag selects the two-part key from StringFormatter.concat2; any other tag
        // goes into the four-part key from HashUtils.concat4.
        if (str2 == null || str2.length() == 0) {
            z = true;
        }
        ComponentActivity componentActivity = this.component;
        if (RuntimeHelpers.b(str, z ? StringFormatter.concat2("_", componentActivity.getClass().getCanonicalName()) : HashUtils.concat4("_", componentActivity.getClass().getCanonicalName(), "_", str2)) || RuntimeHelpers.b(str, this.lockPackage)) {
            componentActivity.finish();
        }
    }

    public ComponentFinishHandler(ComponentActivity componentActivity, String str) {
        this.tag = str;
        this.component = componentActivity;
        this.lockPackage = "com.example.guardapp";
    }
}
