/*
 * Holds fixed sets of package names, filled once when the class loads. licensedPackages holds two
 * of the three names in allowedPackages. installedPackage starts null, since nothing here assigns
 * it.
 */
package app.icon;

import java.util.HashSet;

public abstract class PackageLists {

    public static String installedPackage;
    public static final HashSet allowedPackages;
    public static final HashSet licensedPackages;

    static {
        HashSet<String> hashSet = new HashSet<>();
        allowedPackages = hashSet;
        HashSet hashSet2 = new HashSet<>();
        licensedPackages = hashSet2;
        hashSet.add("com.pelsavio.tmmspersonal.jp.googleplayversion");
        hashSet.add("com.pelsavio.tmmspersonal.isp.full");
        hashSet.add("com.pelsavio.tmmspersonal.jp");
        hashSet2.add("com.pelsavio.tmmspersonal.isp.full");
        hashSet2.add("com.pelsavio.tmmspersonal.jp");
    }
}
