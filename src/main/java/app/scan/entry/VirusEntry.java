/*
 * Holds the virus finding for one id and package as immutable public fields. Identity is the id
 * alone; the virus info, file type, result detail and bitmap play no part in equals or hashCode.
 */
package app.scan.entry;

import java.util.Objects;

public final class VirusEntry {

    public final String id;
    public final String virusInfo;
    public final String pkgName;
    public final int scanFileType;
    public final String scanResultDetail;
    public final String behaviorBitmap;

    public VirusEntry(String id, String virusInfo, int scanFileType, String pkgName, String scanResultDetail, String behaviorBitmap) {
        this.id = id;
        this.virusInfo = virusInfo;
        this.pkgName = pkgName;
        this.scanFileType = scanFileType;
        this.scanResultDetail = scanResultDetail;
        this.behaviorBitmap = behaviorBitmap;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof VirusEntry) {
            VirusEntry right = (VirusEntry) obj;
            // Objects.equals lets two null ids match instead of throwing.
            return Objects.equals(id, right.id) || Objects.equals(right.id, id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the id directly, so an entry must have a non-null id before it goes
        // into a hash-based collection.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "VirusEntry(id=" + id + ", virusInfo=" + virusInfo + ", pkgName=" + pkgName + ", scanFileType=" + scanFileType + ", scanResultDetail=" + scanResultDetail + ", behaviorBitmap=" + behaviorBitmap + ")";
    }
}
