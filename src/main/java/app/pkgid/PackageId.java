/*
 * Holds a single package name in a final field that the constructor sets.
 */
package app.pkgid;

public final class PackageId
{
    public final String packageName;

    public PackageId(String pkgName)
    {
        packageName = pkgName;
    }
}
