/*
 * Immutable record of one scan outcome for a package: the package name, its version code, file
 * size and modification time, a malware flag and name, the pattern version used and the scan time.
 * equals and hashCode cover all eight fields in the same order, so two records are interchangeable
 * as map keys only when every field matches. hashCode reads packageName.hashCode() directly, so a
 * null package name throws there, while null malware name or pattern version only adds 0.
 */
package app.entity;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class LocalScanRetEntity {
    public final String packageName;
    public final int versionCode;
    public final long fileSize;
    public final long lastModified;
    /**
     * An int rather than a boolean, so any value is possible; equals compares it exactly and
     * hashCode adds it unchanged as the last term before the string fields.
     */
    public final int isMalware;
    public final String malwareName;
    public final String patternVersionCode;
    public final long scannedTime;

    public LocalScanRetEntity(final String pkgName, final int versionCode, final long fileSize,
                              final long lastModified, final int isMalware, final String malwareName,
                              final String patternVersionCode, final long scannedTime) {
        super();
        this.packageName = pkgName;
        this.versionCode = versionCode;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.isMalware = isMalware;
        this.malwareName = malwareName;
        this.patternVersionCode = patternVersionCode;
        this.scannedTime = scannedTime;
    }

    @Override
    public final boolean equals(final Object o) {
        // The identity check returns true at once; every other path has to pass each field
        // comparison.
        if (this != o) {
            if (o instanceof LocalScanRetEntity) {
                final LocalScanRetEntity other = (LocalScanRetEntity) o;
                // Package and malware names and the pattern version are compared through RuntimeHelpers.b, so
                // a null on either side is handed to that helper rather than dereferenced here.
                if (RuntimeHelpers.b(this.packageName, other.packageName)) {
                    if (this.versionCode != ((LocalScanRetEntity) o).versionCode) {
                        return false;
                    }
                    if (this.fileSize != ((LocalScanRetEntity) o).fileSize) {
                        return false;
                    }
                    if (this.lastModified != ((LocalScanRetEntity) o).lastModified) {
                        return false;
                    }
                    if (this.isMalware != ((LocalScanRetEntity) o).isMalware) {
                        return false;
                    }
                    if (RuntimeHelpers.b(this.malwareName, ((LocalScanRetEntity) o).malwareName)) {
                        if (!RuntimeHelpers.b(this.patternVersionCode, ((LocalScanRetEntity) o).patternVersionCode)) {
                            return false;
                        }
                        if (this.scannedTime == ((LocalScanRetEntity) o).scannedTime) {
                            return true;
                        }
                    }

                    // Reached when the malware names fail the RuntimeHelpers.b check or the scan
                    // times differ.
                    return false;
                }
            }

            // Reached when o is not a LocalScanRetEntity, including null, since instanceof is
            // false for null, or when the package names fail the check.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int shift = 32;
        int acc = this.packageName.hashCode();
        int part = this.versionCode;
        // Each step multiplies the running hash by 31 and adds the next field, following the field
        // declaration order.
        int hash = (acc * 31 + part) * 31;
        long value = this.fileSize;
        // The long is folded by XOR-ing its high 32 bits into its low 32 bits and keeping the low
        // int; for example, 0x1_0000_0002 ^ 0x1 = 0x1_0000_0003, which casts to 3.
        int combined = hash + (int) (value ^ value >>> shift);
        value = this.lastModified;
        combined = (combined * prime + (int) (value ^ value >>> shift)) * 31 + this.isMalware;
        int zero = 0;
        acc = combined * 31;
        String text = this.malwareName;
        int textHash;
        // A null malware name contributes 0. The same holds for patternVersionCode below, which
        // reuses the zero local.
        if (text != null) {
            textHash = text.hashCode();
        } else {
            textHash = 0;
        }

        hash = (acc + textHash) * 31;
        text = this.patternVersionCode;
        part = zero;
        if (text != null) {
            part = text.hashCode();
        }

        acc = (hash + part) * 31;
        value = this.scannedTime;
        // Long.hashCode applies the same high-XOR-low fold used for fileSize and lastModified.
        return acc + ((Long) value).hashCode();
    }

    @Override
    public final String toString() {
        return "LocalScanRetEntity(pkgName=" + this.packageName + ", versionCode=" + this.versionCode + ", fileSize=" + this.fileSize + ", lastModified=" + this.lastModified + ", isMalware=" + this.isMalware + ", malwareName=" + this.malwareName + ", patternVersionCode=" + this.patternVersionCode + ", scannedTime=" + this.scannedTime + ")";
    }
}
