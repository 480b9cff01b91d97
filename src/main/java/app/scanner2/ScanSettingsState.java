/*
 * Immutable snapshot of the scan settings screen's UI state. copy derives a new snapshot from an
 * old one, using a bitmask that picks which fields keep their old value; the listeners and
 * coroutines here update a MutableStateFlow of this type that way. equals and hashCode cover every
 * field, so the flow can tell whether an update changes anything.
 */
package app.scanner2;

import androidx.work.SharedHelpers;

import mapping.GravityMapper;
import text.StringFormatter;
import hashing.HashUtils;

public final class ScanSettingsState {
    /**
     * protectionLevel and sdCardScanOption are int-coded values that hashCode maps through
     * GravityMapper.ordinal and toString turns into names through StringFormatter.
     */
    public final int protectionLevel;
    public final boolean realtimeScanOn;
    public final boolean preInstallScanOn;
    public final int realtimeScanCountLast30Days;
    public final boolean appPrivacyScanOn;
    public final boolean storageScanOn;
    public final int sdCardScanOption;
    public final boolean expired;
    public final int trustAppsCount;
    /**
     * launchEvent is int-coded too; hashCode treats 0 specially and hashes it as 0 without calling
     * GravityMapper.ordinal.
     */
    public final int launchEvent;
    public final boolean puaCleanerOn;

    public ScanSettingsState(int i, boolean z, boolean z2, int i2, boolean z3, boolean z4, int i3, boolean z5, int i4, int i5, boolean z6) {
        SharedHelpers.checkEnumNotNull(i, "protectionLevel");
        SharedHelpers.checkEnumNotNull(i3, "sdCardScanOption");
        this.protectionLevel = i;
        this.realtimeScanOn = z;
        this.preInstallScanOn = z2;
        this.realtimeScanCountLast30Days = i2;
        this.appPrivacyScanOn = z3;
        this.storageScanOn = z4;
        this.sdCardScanOption = i3;
        this.expired = z5;
        this.trustAppsCount = i4;
        this.launchEvent = i5;
        this.puaCleanerOn = z6;
    }

    /**
     * Each set bit of i6 keeps the matching field from scanSettingsState and each clear bit takes
     * the argument: 1 protectionLevel, 2 realtimeScanOn, 4 preInstallScanOn, 8
     * realtimeScanCountLast30Days, 16 appPrivacyScanOn, 32 storageScanOn, 64 sdCardScanOption, 128
     * expired, 256 trustAppsCount, 512 launchEvent, 1024 puaCleanerOn. Example: 1535 is 2047 minus
     * 512, so only launchEvent takes its argument.
     */
    public static ScanSettingsState copy(ScanSettingsState scanSettingsState, int i, boolean z, boolean z2, int i2, boolean z3, boolean z4, int i3, boolean z5, int i4, int i5, boolean z6, int i6) {
        int i7;
        if ((i6 & 1) != 0) {
            i = scanSettingsState.protectionLevel;
        }
        if ((i6 & 2) != 0) {
            z = scanSettingsState.realtimeScanOn;
        }
        if ((i6 & 4) != 0) {
            z2 = scanSettingsState.preInstallScanOn;
        }
        if ((i6 & 8) != 0) {
            i2 = scanSettingsState.realtimeScanCountLast30Days;
        }
        if ((i6 & 16) != 0) {
            z3 = scanSettingsState.appPrivacyScanOn;
        }
        if ((i6 & 32) != 0) {
            z4 = scanSettingsState.storageScanOn;
        }
        if ((i6 & 64) != 0) {
            i7 = scanSettingsState.sdCardScanOption;
        } else {
            i7 = i3;
        }
        if ((i6 & 128) != 0) {
            z5 = scanSettingsState.expired;
        }
        if ((i6 & 256) != 0) {
            i4 = scanSettingsState.trustAppsCount;
        }
        if ((i6 & 512) != 0) {
            i5 = scanSettingsState.launchEvent;
        }
        if ((i6 & 1024) != 0) {
            z6 = scanSettingsState.puaCleanerOn;
        }
        // getClass() throws NullPointerException on a null source, even when the mask reads no
        // field from it.
        scanSettingsState.getClass();
        SharedHelpers.checkEnumNotNull(i, "protectionLevel");
        SharedHelpers.checkEnumNotNull(i7, "sdCardScanOption");
        return new ScanSettingsState(i, z, z2, i2, z3, z4, i7, z5, i4, i5, z6);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanSettingsState)) {
            return false;
        }
        ScanSettingsState scanSettingsState = (ScanSettingsState) obj;
        if (this.protectionLevel != scanSettingsState.protectionLevel) {
            return false;
        }
        if (this.realtimeScanOn != scanSettingsState.realtimeScanOn) {
            return false;
        }
        if (this.preInstallScanOn != scanSettingsState.preInstallScanOn) {
            return false;
        }
        if (this.realtimeScanCountLast30Days != scanSettingsState.realtimeScanCountLast30Days) {
            return false;
        }
        if (this.appPrivacyScanOn != scanSettingsState.appPrivacyScanOn) {
            return false;
        }
        if (this.storageScanOn != scanSettingsState.storageScanOn) {
            return false;
        }
        if (this.sdCardScanOption != scanSettingsState.sdCardScanOption) {
            return false;
        }
        if (this.expired != scanSettingsState.expired) {
            return false;
        }
        if (this.trustAppsCount != scanSettingsState.trustAppsCount) {
            return false;
        }
        if (this.launchEvent != scanSettingsState.launchEvent) {
            return false;
        }
        return this.puaCleanerOn == scanSettingsState.puaCleanerOn;
    }

    /**
     * Standard 31-multiplier hash over all eleven fields in declaration order; the int-coded
     * fields contribute their GravityMapper.ordinal, and equals compares their raw values.
     */
    @Override
    public final int hashCode() {
        int b10 = (GravityMapper.ordinal(this.protectionLevel) * 31) + (this.realtimeScanOn ? 1 : 0);
        int i = (b10 * 31);
        int i10 = this.preInstallScanOn ? 1 : 0;
        int b11 = (((i + i10) * 31) + this.realtimeScanCountLast30Days) * 31;
        int i11 = this.appPrivacyScanOn ? 1 : 0;
        int i12 = (b11 + i11) * 31;
        int i13 = this.storageScanOn ? 1 : 0;
        // Written differently but equal to (previous * 31 + ordinal of sdCardScanOption) * 31, the
        // same step the other fields use.
        int b12 = (GravityMapper.ordinal(this.sdCardScanOption) + ((i12 + i13) * 31)) * 31;
        int i14 = this.expired ? 1 : 0;
        int i15 = (((b12 + i14) * 31) + this.trustAppsCount) * 31;
        int i16 = this.launchEvent;
        int i17 = i16 == 0 ? 0 : GravityMapper.ordinal(i16);
        int i18 = (i15 + i17) * 31;
        return i18 + (this.puaCleanerOn ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Labels follow the UI-state naming (UiState, is-prefixed booleans) rather than the Java
        // field names; the three int-coded fields are printed as names from the helper functions.
        return "UiState(protectionLevel=" + StringFormatter.protectionLevelName(this.protectionLevel) + ", isRealtimeScanOn=" + this.realtimeScanOn + ", isPreInstallScanOn=" + this.preInstallScanOn + ", realtimeScanCountLast30Days=" + this.realtimeScanCountLast30Days + ", isAppPrivacyScanOn=" + this.appPrivacyScanOn + ", isStorageScanOn=" + this.storageScanOn + ", sdCardScanOption=" + StringFormatter.sdCardScanOptionName(this.sdCardScanOption) + ", isExpired=" + this.expired + ", trustAppsCount=" + this.trustAppsCount + ", launchEvent=" + HashUtils.launchEventName(this.launchEvent) + ", isPUACleanerOn=" + this.puaCleanerOn + ")";
    }
}
