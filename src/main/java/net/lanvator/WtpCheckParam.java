/*
 * Immutable set of options for one URL check, with value equality over all eight fields. The full
 * constructor sets each field directly, and the two-argument constructor builds the same object
 * from a bit mask and a filterUntested default, as UrlChecker does with 223.
 */
package net.lanvator;

public final class WtpCheckParam {
    public final boolean bCheckCache;
    public final boolean bCheckWrs;
    public final boolean bFilterUntested;
    public final boolean bUse4Browser;
    public final String idnUrl;
    public final boolean isFromSlientFeedback;
    public final int padlockStatus;
    public final int timeOut;

    /**
     * Stores the arguments unchanged; nothing is validated, so idnUrl may be null.
     */
    public WtpCheckParam(boolean use4Browser, String idnUrl, int timeOut, boolean checkCache, boolean checkWrs, boolean filterUntested, int padlockStatus, boolean fromSilentFeedback) {
        this.bUse4Browser = use4Browser;
        this.idnUrl = idnUrl;
        this.timeOut = timeOut;
        this.bCheckCache = checkCache;
        this.bCheckWrs = checkWrs;
        this.bFilterUntested = filterUntested;
        this.padlockStatus = padlockStatus;
        this.isFromSlientFeedback = fromSilentFeedback;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean sameIdnUrl;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WtpCheckParam)) {
            return false;
        }
        WtpCheckParam wtpCheckParam = (WtpCheckParam) obj;
        // Compares the same eight fields that hashCode combines, so equal objects hash alike.
        if (this.bUse4Browser != wtpCheckParam.bUse4Browser) {
            return false;
        }
        sameIdnUrl = com.google.gson.internal.bind.RuntimeHelpers.b(this.idnUrl, wtpCheckParam.idnUrl);
        if (sameIdnUrl && this.timeOut == wtpCheckParam.timeOut && this.bCheckCache == wtpCheckParam.bCheckCache && this.bCheckWrs == wtpCheckParam.bCheckWrs && this.bFilterUntested == wtpCheckParam.bFilterUntested && this.padlockStatus == wtpCheckParam.padlockStatus && this.isFromSlientFeedback == wtpCheckParam.isFromSlientFeedback) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int use4BrowserHash;
        int idnUrlHash;
        int checkWrsHash;
        int filterUntestedHash;
        int feedbackHash;
        boolean use4Browser = this.bUse4Browser;
        if (use4Browser) {
            use4BrowserHash = 1;
        } else {
            use4BrowserHash = use4Browser ? 1 : 0;
        }
        // Each step multiplies the running hash by 31 and adds the next field in declaration
        // order, with booleans as 1 or 0 and a null idnUrl as 0.
        int hash = use4BrowserHash * 31;
        String str = this.idnUrl;
        if (str != null) {
            idnUrlHash = str.hashCode();
        } else {
            idnUrlHash = 0;
        }
        int hashWithCache = (((((hash + idnUrlHash) * 31) + this.timeOut) * 31) + (this.bCheckCache ? 1 : 0)) * 31;
        if (this.bCheckWrs) {
            checkWrsHash = 1;
        } else {
            checkWrsHash = 0;
        }
        int hashWithWrs = (hashWithCache + checkWrsHash) * 31;
        if (this.bFilterUntested) {
            filterUntestedHash = 1;
        } else {
            filterUntestedHash = 0;
        }
        int hashWithPadlock = (((hashWithWrs + filterUntestedHash) * 31) + this.padlockStatus) * 31;
        if (this.isFromSlientFeedback) {
            feedbackHash = 1;
        } else {
            feedbackHash = 0;
        }
        return hashWithPadlock + feedbackHash;
    }

    @Override
    public final String toString() {
        // Prints every field in order, for example WtpCheckParam(bUse4Browser=true, idnUrl=null,
        // timeOut=10000, ...).
        StringBuilder sb = new StringBuilder("WtpCheckParam(bUse4Browser=");
        sb.append(this.bUse4Browser);
        sb.append(", idnUrl=");
        sb.append(this.idnUrl);
        sb.append(", timeOut=");
        sb.append(this.timeOut);
        sb.append(", bCheckCache=");
        sb.append(this.bCheckCache);
        sb.append(", bCheckWrs=");
        sb.append(this.bCheckWrs);
        sb.append(", bFilterUntested=");
        sb.append(this.bFilterUntested);
        sb.append(", padlockStatus=");
        sb.append(this.padlockStatus);
        sb.append(", isFromSlientFeedback=");
        sb.append(this.isFromSlientFeedback);
        sb.append(')');
        return sb.toString();
    }

    // Each bit of flags switches on the default of one parameter
    public WtpCheckParam(boolean filterUntested, int flags) {
        // Bit 1 sets bUse4Browser, 4 gives timeOut 10000 (else 0), 8 sets bCheckCache, 0x10 sets
        // bCheckWrs, 0x20 forces bFilterUntested true (else the argument is used), and 0x40 gives
        // padlockStatus 10 (else 0); idnUrl is always null and isFromSlientFeedback always false.
        // Example: 223 is 0xDF, which sets 1, 4, 8, 0x10 and 0x40, leaves 0x20 clear, and also
        // sets bits 2 and 0x80, which nothing here reads.
        this((flags & 1) != 0, null, (flags & 4) != 0 ? 10000 : 0, (flags & 8) != 0, (flags & 0x10) != 0, (flags & 0x20) != 0 ? true : filterUntested,
                (flags & 0x40) != 0 ? 10 : 0, false);
    }
}
