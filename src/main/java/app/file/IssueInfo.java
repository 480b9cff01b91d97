/*
 * Holds one reported issue about an app or file: its names, package, path, file type, leak and
 * behavior bit strings, and two levels. equals and hashCode walk the same eleven fields in the
 * same order, so keep the two in step whenever a field is added or removed.
 */
package app.file;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class IssueInfo {

    public String appName;
    public String virusType;
    public String pkgName;
    public int fileType;
    public String filePath;
    public String leakBits;
    public String virusName;
    public String newLeakBit;
    public int newLeakLevel;
    public int privacyLevel;
    public String behaviorBits;

    /**
     * The int argument is never read; every field starts at null or zero, to be filled in later
     * through the public fields.
     */
    public IssueInfo(int i) {
        appName = null;
        virusType = null;
        pkgName = null;
        fileType = 0;
        filePath = null;
        leakBits = null;
        virusName = null;
        newLeakBit = null;
        newLeakLevel = 0;
        privacyLevel = 0;
        behaviorBits = null;
    }

    public String toString() {
        return "IssueInfo(appName=" + this.appName + ", virusType=" + this.virusType + ", pkgName=" + this.pkgName + ", fileType=" + this.fileType + ", filePath=" + this.filePath + ", leakBits=" + this.leakBits + ", virusName=" + this.virusName + ", newLeakBit=" + this.newLeakBit + ", newLeakLevel=" + this.newLeakLevel + ", privacyLevel=" + this.privacyLevel + ", behaviorBits=" + this.behaviorBits + ")";
    }

    /**
     * Compares field by field and returns false at the first mismatch: the eight String fields go
     * through RuntimeHelpers.b, and the three ints use !=. The class is final, so the instanceof
     * check cannot let a subclass break symmetry.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IssueInfo)) {
            return false;
        }
        IssueInfo issueInfo = (IssueInfo) obj;
        if (!RuntimeHelpers.b(this.appName, issueInfo.appName)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.virusType, issueInfo.virusType)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.pkgName, issueInfo.pkgName)) {
            return false;
        }
        if (this.fileType != issueInfo.fileType) {
            return false;
        }
        if (!RuntimeHelpers.b(this.filePath, issueInfo.filePath)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.leakBits, issueInfo.leakBits)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.virusName, issueInfo.virusName)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.newLeakBit, issueInfo.newLeakBit)) {
            return false;
        }
        if (this.newLeakLevel != issueInfo.newLeakLevel) {
            return false;
        }
        if (this.privacyLevel != issueInfo.privacyLevel) {
            return false;
        }
        return RuntimeHelpers.b(this.behaviorBits, issueInfo.behaviorBits);
    }

    /**
     * Folds the fields with a multiplier of 31: start from appName's hash, then for each later
     * field multiply the running value by 31 and add that field's hash. A null String counts as 0,
     * and ints are added as they are. For example, with only fileType = 1 and all else null, the
     * result is 1 × 31^7, wrapped to int as the multiplications overflow.
     */
    public int hashCode() {
        String str = this.appName;
        // i stays 0 when behaviorBits is null; it is the last field's share of the hash.
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.virusType;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.pkgName;
        int hashCode3 = (((hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31) + this.fileType) * 31;
        String str4 = this.filePath;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.leakBits;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.virusName;
        int hashCode6 = (hashCode5 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.newLeakBit;
        int hashCode7 = (((((hashCode6 + (str7 == null ? 0 : str7.hashCode())) * 31) + this.newLeakLevel) * 31) + this.privacyLevel) * 31;
        String str8 = this.behaviorBits;
        if (str8 != null) {
            i = str8.hashCode();
        }
        return hashCode7 + i;
    }
}
