package app.scanner2

/**
 * A copy of the state with the named fields replaced; pendingAction is the one-shot launch event
 * the screen handles next (launchEvent).
 */
fun ScanSettingsState.copy(
    protectionLevel: Int = this.protectionLevel,
    realtimeScanOn: Boolean = this.realtimeScanOn,
    preInstallScanOn: Boolean = this.preInstallScanOn,
    realtimeScanCountLast30Days: Int = this.realtimeScanCountLast30Days,
    appPrivacyScanOn: Boolean = this.appPrivacyScanOn,
    storageScanOn: Boolean = this.storageScanOn,
    sdCardScanOption: Int = this.sdCardScanOption,
    expired: Boolean = this.expired,
    trustAppsCount: Int = this.trustAppsCount,
    pendingAction: Int = this.launchEvent,
    puaCleanerOn: Boolean = this.puaCleanerOn,
): ScanSettingsState = ScanSettingsState(
    protectionLevel, realtimeScanOn, preInstallScanOn, realtimeScanCountLast30Days, appPrivacyScanOn,
    storageScanOn, sdCardScanOption, expired, trustAppsCount, pendingAction, puaCleanerOn
)
