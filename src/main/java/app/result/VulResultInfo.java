/*
 * Immutable value holding an app's vulnerability risk, its bitmap and its high, medium and low
 * lists. It also carries the same mars-prefixed result fields as RepackResultInfo. toString,
 * equals and hashCode all cover the ten fields in declaration order, and the hash is built with
 * the same 31-multiplier scheme.
 */
package app.result;

import com.google.gson.internal.bind.RuntimeHelpers;
import hashing.HashUtils;

import app.util.LogHelper;

public final class VulResultInfo {
    public final int vulRisk;
    public final String vulBitmap;
    public final String vulHighList;
    public final String vulMediumList;
    public final String vulLowList;
    public final int marsResultCode;
    public final String marsLeakBitmap;
    public final int masPrivacyRiskLevel;
    public final long marsTimestamp;
    public final String marsBehaviorBitmap;

    @Override
    public String toString() {
        // The last field and the closing parenthesis are handed to LogHelper.appendTail rather
        // than appended in the chain.
        return LogHelper.appendTail(new StringBuilder("VulResultInfo(vulRisk=").append(vulRisk).append(", vulBitmap=").append(vulBitmap).append(", vulHighList=").append(vulHighList).append(", vulMediumList=").append(vulMediumList).append(", vulLowList=").append(vulLowList).append(", marsResultCode=").append(marsResultCode).append(", marsLeakBitmap=").append(marsLeakBitmap).append(", masPrivacyRiskLevel=").append(masPrivacyRiskLevel).append(", marsTimestamp=").append(marsTimestamp).append(", marsBehaviorBitmap="), this.marsBehaviorBitmap, ")");
    }

    @Override
    public int hashCode() {
        // Ints and the folded long are added straight into the running total, the vul strings pass
        // through HashUtils.combine, and the two mars bitmaps add 0 when null.
        int result = vulRisk * 31;
        result = HashUtils.combine(vulBitmap, result, 31);
        result = HashUtils.combine(vulHighList, result, 31);
        result = HashUtils.combine(vulMediumList, result, 31);
        result = (HashUtils.combine(vulLowList, result, 31) + marsResultCode) * 31;

        String bitmaps = this.marsLeakBitmap;
        result = ((result + (bitmaps == null ? 0 : bitmaps.hashCode())) * 31 + this.masPrivacyRiskLevel) * 31;

        bitmaps = this.marsBehaviorBitmap;
        // The timestamp is folded as in Long.hashCode, high 32 bits XOR low 32 bits, so 5L
        // contributes 5.
        return (result + ((int) (marsTimestamp ^ marsTimestamp >>> 32))) * 31 + (bitmaps != null ? bitmaps.hashCode() : 0);
    }

    /**
     * The parameters put the three ints and the long first, then six strings. Adjacent same-typed
     * arguments can be swapped without any compile error.
     */
    public VulResultInfo(
            final int vulRisk, final int marsResultCode, final int masPrivacyRiskLevel, final long marsTimestamp, final String vulBitmap, final String vulHighList,
            final String vulMediumList, final String vulLowList, final String marsLeakBitmap, final String marsBehaviorBitmap
    ) {
        super();
        // Only the four vul strings are checked; marsLeakBitmap and marsBehaviorBitmap are stored
        // unchecked.
        RuntimeHelpers.j(vulBitmap, "vulBitmap");
        RuntimeHelpers.j(vulHighList, "vulHighList");
        RuntimeHelpers.j(vulMediumList, "vulMediumList");
        RuntimeHelpers.j(vulLowList, "vulLowList");
        this.vulRisk = vulRisk;
        this.vulBitmap = vulBitmap;
        this.vulHighList = vulHighList;
        this.vulMediumList = vulMediumList;
        this.vulLowList = vulLowList;
        this.marsResultCode = marsResultCode;
        this.marsLeakBitmap = marsLeakBitmap;
        this.masPrivacyRiskLevel = masPrivacyRiskLevel;
        this.marsTimestamp = marsTimestamp;
        this.marsBehaviorBitmap = marsBehaviorBitmap;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VulResultInfo)) {
            return false;
        }
        VulResultInfo info = (VulResultInfo) other;

        // Fields are compared in declaration order, and any single mismatch ends the comparison
        // with false.
        if (vulRisk != info.vulRisk) {
            return false;
        }
        if (!RuntimeHelpers.b(vulBitmap, info.vulBitmap)) {
            return false;
        }
        if (!RuntimeHelpers.b(vulHighList, info.vulHighList)) {
            return false;
        }
        if (!RuntimeHelpers.b(vulMediumList, info.vulMediumList)) {
            return false;
        }
        if (!RuntimeHelpers.b(vulLowList, info.vulLowList)) {
            return false;
        }
        if (marsResultCode != info.marsResultCode) {
            return false;
        }
        if (!RuntimeHelpers.b(marsLeakBitmap, info.marsLeakBitmap)) {
            return false;
        }
        if (masPrivacyRiskLevel != info.masPrivacyRiskLevel) {
            return false;
        }
        if (marsTimestamp != info.marsTimestamp) {
            return false;
        }
        if (!RuntimeHelpers.b(marsBehaviorBitmap, info.marsBehaviorBitmap)) {
            return false;
        }

        return true;
    }
}
