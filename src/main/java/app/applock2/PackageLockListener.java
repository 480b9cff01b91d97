/*
 * Callback contract for being told that one package, given by name, was updated.
 */
package app.applock2;

public interface PackageLockListener {
    void onPackageUpdated(String pkgName);
}
