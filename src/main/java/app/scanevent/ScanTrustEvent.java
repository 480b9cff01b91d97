/*
 * Value pairing a file name with a package name. Equality, hashing and the text form all cover
 * both fields.
 */
package app.scanevent;

import java.util.Objects;

public final class ScanTrustEvent {

    public final String fileName;
    public final String pkgName;

    public ScanTrustEvent(String fileName, String pkgName) {
        this.fileName = fileName;
        this.pkgName = pkgName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o instanceof ScanTrustEvent) != true) {
            return false;
        }
        ScanTrustEvent that = (ScanTrustEvent)o;
        // Either name may be null, and two nulls compare equal.
        if (!Objects.equals(this.fileName, that.fileName)) {
            return false;
        }
        return Objects.equals(this.pkgName, that.pkgName);
    }

    @Override
    public final int hashCode() {
        var result = (fileName != null) ? fileName.hashCode() : 0;
        // Computes 31 times the file name hash plus the package hash, with nulls as 0, which
        // matches equals.
        return result * 31 + ((this.pkgName != null) ? this.pkgName.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ScanTrustEvent(fileName=" + fileName + ", pkgName=" + pkgName + ")";
    }
}
