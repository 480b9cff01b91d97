/*
 * Value pair of a package name and a class name, either of which may be null, with equality and
 * hashing over both fields.
 */
package jalnobex;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class A11yEventInfo
{
    public final String className;
    public final String packageName;
    
    public A11yEventInfo(final String packageName, final String className) {
        this.packageName = packageName;
        this.className = className;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof A11yEventInfo && RuntimeHelpers.b(this.packageName, ((A11yEventInfo)o).packageName) && RuntimeHelpers.b(this.className, ((A11yEventInfo)o).className));
    }
    
    @Override
    public final int hashCode() {
        final String packageName = this.packageName;
        int hashCode;
        if (packageName == null) {
            hashCode = 0;
        }
        else {
            hashCode = packageName.hashCode();
        }
        final String className = this.className;
        int hashCode2;
        if (className == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = className.hashCode();
        }
        // Example: a package hash of 7 and a class hash of 3 give 7*31+3 = 220. A null field
        // contributes 0.
        return hashCode * 31 + hashCode2;
    }
    
    @Override
    public final String toString() {
        // The text is labelled TopPackageData rather than with this class's name, so logs show
        // that label.
        return "TopPackageData(packageName=" + this.packageName + ", className=" + this.className + ")";
    }
}
