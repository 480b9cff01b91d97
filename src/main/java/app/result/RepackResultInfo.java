/*
 * Immutable value holding an app's repackaging verdict, details of the original app it is compared
 * with, and a block of mars-prefixed result fields. toString, equals and hashCode each walk the
 * same twelve fields in declaration order. The fields that equals compares are therefore the same
 * ones that feed the hash.
 */
package app.result;

import com.google.gson.internal.bind.RuntimeHelpers;
import hashing.HashUtils;

import app.util.LogHelper;

public final class RepackResultInfo {
    public final int repackIsOriginal;
    public final String repackOriSHA1;
    public final String repackOriLabel;
    public final String repackOriUrl;
    public final String repackOriWebsite;
    public final int repackOriCategory;
    public final String repackOriPackageName;
    public final int marsResultCode;
    public final String marsLeakBitmap;
    public final int masPrivacyRiskLevel;
    public final long marsTimestamp;
    public final String marsBehaviorBitmap;

    @Override
    public String toString() {
        // The last field and the closing parenthesis go through LogHelper.appendTail instead of
        // being appended in the chain.
        return LogHelper.appendTail(new StringBuilder("RepackResultInfo(repackIsOriginal=").append(repackIsOriginal).append(", repackOriSHA1=").append(repackOriSHA1).append(", repackOriLabel=").append(repackOriLabel).append(", repackOriUrl=").append(repackOriUrl).append(", repackOriWebsite=").append(repackOriWebsite).append(", repackOriCategory=").append(repackOriCategory).append(", repackOriPackageName=").append(repackOriPackageName).append(", marsResultCode=").append(marsResultCode).append(", marsLeakBitmap=").append(marsLeakBitmap).append(", masPrivacyRiskLevel=").append(masPrivacyRiskLevel).append(", marsTimestamp=").append(marsTimestamp).append(", marsBehaviorBitmap="), this.marsBehaviorBitmap, ")");
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's contribution and multiplies by 31. Int fields are added
        // directly, and most string fields go to HashUtils.combine along with the running result
        // and 31.
        int result = repackIsOriginal * 31;
        result = HashUtils.combine(repackOriSHA1, result, 31);
        result = HashUtils.combine(repackOriLabel, result, 31);
        result = HashUtils.combine(repackOriUrl, result, 31);
        result = (HashUtils.combine(repackOriWebsite, result, 31) + repackOriCategory) * 31;
        result = (HashUtils.combine(repackOriPackageName, result, 31) + marsResultCode) * 31;

        String bitmap = this.marsLeakBitmap;
        // A null bitmap contributes 0 instead of throwing.
        result = ((result + (bitmap == null ? 0 : bitmap.hashCode())) * 31 + this.masPrivacyRiskLevel) * 31;

        bitmap = this.marsBehaviorBitmap;
        // The long timestamp is folded to an int by XORing its high and low 32-bit halves, the
        // same as Long.hashCode; for example 0x100000001 gives 1 ^ 1 = 0.
        return (result + ((int) (marsTimestamp ^ marsTimestamp >>> 32))) * 31 + (bitmap != null ? bitmap.hashCode() : 0);
    }

    /**
     * Parameter order differs from field order: the four ints and the long come first, then the
     * seven strings. Swapping two same-typed arguments still compiles.
     */
    public RepackResultInfo(final int repackIsOriginal, final int repackOriCategory, final int marsResultCode, final int masPrivacyRiskLevel, final long marsTimestamp, final String repackOriSHA1, final String repackOriLabel, final String repackOriUrl,
                            final String repackOriWebsite, final String repackOriPackageName, final String marsLeakBitmap, final String marsBehaviorBitmap) {
        super();
        // Only the five repackOri strings are checked here; marsLeakBitmap and marsBehaviorBitmap
        // are stored unchecked.
        RuntimeHelpers.j(repackOriSHA1, "repackOriSHA1");
        RuntimeHelpers.j(repackOriLabel, "repackOriLabel");
        RuntimeHelpers.j(repackOriUrl, "repackOriUrl");
        RuntimeHelpers.j(repackOriWebsite, "repackOriWebsite");
        RuntimeHelpers.j(repackOriPackageName, "repackOriPackageName");
        this.repackIsOriginal = repackIsOriginal;
        this.repackOriSHA1 = repackOriSHA1;
        this.repackOriLabel = repackOriLabel;
        this.repackOriUrl = repackOriUrl;
        this.repackOriWebsite = repackOriWebsite;
        this.repackOriCategory = repackOriCategory;
        this.repackOriPackageName = repackOriPackageName;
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
        if (!(other instanceof RepackResultInfo)) {
            return false;
        }
        // Fields are compared in declaration order and the first mismatch returns false. Strings,
        // including the unchecked bitmaps, are compared through RuntimeHelpers.b.
        RepackResultInfo info = (RepackResultInfo) other;
        if (this.repackIsOriginal != info.repackIsOriginal) {
            return false;
        }
        if (!RuntimeHelpers.b(this.repackOriSHA1, info.repackOriSHA1)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.repackOriLabel, info.repackOriLabel)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.repackOriUrl, info.repackOriUrl)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.repackOriWebsite, info.repackOriWebsite)) {
            return false;
        }
        if (this.repackOriCategory != info.repackOriCategory) {
            return false;
        }
        if (!RuntimeHelpers.b(this.repackOriPackageName, info.repackOriPackageName)) {
            return false;
        }
        if (this.marsResultCode != info.marsResultCode) {
            return false;
        }
        if (!RuntimeHelpers.b(this.marsLeakBitmap, info.marsLeakBitmap)) {
            return false;
        }
        if (this.masPrivacyRiskLevel != info.masPrivacyRiskLevel) {
            return false;
        }
        if (this.marsTimestamp != info.marsTimestamp) {
            return false;
        }
        if (!RuntimeHelpers.b(this.marsBehaviorBitmap, info.marsBehaviorBitmap)) {
            return false;
        }

        return true;
    }
}
