/*
 * Holds one app's privacy scan result as immutable public fields, set once by the constructor.
 * Identity rests on the id alone: equals and hashCode ignore the other ten fields, so two entries
 * with the same id but different risk levels collapse into one in a set or map.
 */
package app.scan.entry;

import java.util.Objects;

public final class PrivacyEntry {

    public final String id;
    public final String pkgName;
    public final String appName;
    public final String filePath;
    public final int installType;
    public final int resultCode;
    public final String marsLeak;
    public final int privacyRiskLevel;
    public final String virusName;
    public final String newAddLeak;
    public final int newAddPrivacyLevel;

    public PrivacyEntry(String id, String pkgName, String appName, String filePath, int installType, int resultCode, String marsLeak, int privacyRiskLevel, String virusName, String newAddLeak, int newAddPrivacyLevel) {
        this.id = id;
        this.pkgName = pkgName;
        this.appName = appName;
        this.filePath = filePath;
        this.installType = installType;
        this.resultCode = resultCode;
        this.marsLeak = marsLeak;
        this.privacyRiskLevel = privacyRiskLevel;
        this.virusName = virusName;
        this.newAddLeak = newAddLeak;
        this.newAddPrivacyLevel = newAddPrivacyLevel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof PrivacyEntry) {
            PrivacyEntry right = (PrivacyEntry) obj;
            // Objects.equals treats two null ids as equal, so entries are matched by id and
            // nothing else.
            return Objects.equals(id, right.id) || Objects.equals(right.id, id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The id must be non-null here, since its hashCode is called directly.
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with null fields shown as the text null.
        return "PrivacyEntry(id=" + id + ", pkgName=" + pkgName + ", appName=" + appName + ", filePath=" + filePath + ", installType=" + installType + ", resultCode=" + resultCode + ", marsLeak=" + marsLeak + ", privacyRiskLevel=" + privacyRiskLevel + ", virusName=" + virusName + ", newAddLeak=" + newAddLeak + ", newAddPrivacyLevel=" + newAddPrivacyLevel + ")";
    }
}
