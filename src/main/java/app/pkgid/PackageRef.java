/*
 * Holds one package name string, set once by the constructor in a final field.
 */
package app.pkgid;

public final class PackageRef
{
    public final String packageName;

    public PackageRef(String pkgName)
    {
        packageName = pkgName;
    }
}
