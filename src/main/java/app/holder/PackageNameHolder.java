/*
 * Wraps a single package name, which passes through RuntimeHelpers.j before it is stored.
 */
package app.holder;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class PackageNameHolder {
    public final String packageName;

    public PackageNameHolder(final String pkgName) {
        super();
        RuntimeHelpers.j(pkgName, "pkgName");
        this.packageName = pkgName;
    }
}
