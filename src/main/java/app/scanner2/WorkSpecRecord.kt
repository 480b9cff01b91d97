package app.scanner2

/**
 * Keeps the settings switches of the screen in step with the view model's state: each new state
 * sets the four check boxes (real-time scan, app privacy scan, PUA cleaner, SD card).
 */
suspend fun WorkSpecRecord(owner: ScanSettingsFragment) {
    owner.viewModel.uiState.collect { state ->
        val binding = owner._binding ?: return@collect
        binding.cbRealtimescan.isChecked = state.realtimeScanOn
        binding.cbAppPrivacyScan.isChecked = state.appPrivacyScanOn
        binding.cbPuaCleanerScan.isChecked = state.puaCleanerOn
        binding.cbSdcardSwitch.isChecked = state.storageScanOn
    }
}
