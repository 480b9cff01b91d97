package app.scan.entry;

import java.util.Locale;

/**
 * Immutable trust record; the certificate is stored upper-cased so that comparisons ignore the
 * case it was supplied in.
 */
public final class MdmTrustEntry {

    public final String id;
    public final String pkgName;
    public final String cert;
    public final int version;

    public MdmTrustEntry(int version, String id, String pkgName, String cert) {
        this.id = id;
        this.pkgName = pkgName;
        // Uses Locale.ENGLISH so the result does not depend on the device locale. A null cert
        // throws here.
        this.cert = cert.toUpperCase(Locale.ENGLISH);
        this.version = version;
    }

    // Entries match by id alone, or by package, certificate and version together
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof MdmTrustEntry) {
            MdmTrustEntry right = (MdmTrustEntry) obj;
            // When ids match, the other three fields are not checked. id must be non-null, or
            // equals throws.
            if (id.equals(right.id)) {
                return true;
            } else return pkgName.equals(right.pkgName)
                    && cert.equals(right.cert)
                    && version == right.version;
        } else {
            return false;
        }
    }

    // Equal entries may share only the id or only the other three fields, so no field can feed
    // the hash without splitting equal entries
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "MdmTrustEntry[id:%s, pkg:%s, cert:%s, ver:%d]", id, pkgName, cert, version);
    }
}
