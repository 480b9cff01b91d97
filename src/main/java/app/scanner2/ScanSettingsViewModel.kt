/*
 * Holds the scan settings screen state in a single MutableStateFlow and keeps it in step with the
 * persisted ScanSettings, AppPrefs values, license state and the current permissions. refreshState
 * rebuilds the scanner and license fields from those sources. setProtectionLevel persists a new
 * level, mirrors it into the flow and then calls saveState, which starts background work on
 * Dispatchers.IO in an app-wide scope. The flow is exposed under several names that all refer to
 * the same instance.
 */
package app.scanner2

import android.os.Build
import androidx.lifecycle.ViewModel
import app.coroutine.AppScope
import app.core2.AppGlobals
import app.core2.AppLogger
import text.StringFormatter
import risklevel.RiskLevelConverter
import app.helpers.AppHelper
import app.icon.PermissionUtils2
import app.prefs.AppPrefs
import app.results.ScanWorkViewModel
import app.scan3.CountedAsyncJob
import app.scan3.ScanSettings
import app.scan3.ScanStats
import billing.LicenseUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ScanSettingsViewModel() : ViewModel() {

    /**
     * Placeholder values until refreshState overwrites the fields it reads from storage.
     */
    val _levelState = MutableStateFlow(ScanSettingsState(2, false, false, 0, false, false, 2, false, 0, 0, false))
    /** The same state flow under the names the screen's listeners use. */
    @JvmField val _uiState = _levelState
    val uiState: MutableStateFlow<ScanSettingsState>
        get() = _levelState
    val settings = AppHelper.instance

    /**
     * Read-only view of the same flow; collectors get the current state first and then every
     * update.
     */
    val levelFlow = _levelState.asSharedFlow()

    fun refreshState() {
        val storageAccess =
            PermissionUtils2.hasStorageAccess(AppGlobals.appContext)
        // Without storage access the persisted SD card setting is switched off, so it stays off
        // even after access is granted later.
        if (!storageAccess) {
            ScanSettings.setSdCardScan(false)
        }
        ScanWorkViewModel().workState.observeForever(androidx.core.app.OwnerCallbacks(this, 29))

        _levelState.update {
            it.copy(
                protectionLevel = ScanSettings.getProtectionLevel(),
                realtimeScanOn = ScanSettings.isRealtimeScan(),
                preInstallScanOn = AppPrefs.isPreInstallSwitchOn() && run {
                    val sdkInt = Build.VERSION.SDK_INT
                    when  {
                        sdkInt > 24 &&
                                PermissionUtils2.isAccessibilityEnabled() &&
                                PermissionUtils2.canDrawOverlays(AppGlobals.appContext) -> true
                        sdkInt <= 24 &&
                                PermissionUtils2.isAccessibilityEnabled() -> true
                        else -> false
                    }
                },
                appPrivacyScanOn = ScanSettings.isAppPrivacyScan(),
                puaCleanerOn = ScanSettings.isPuaCleanerScan(),
                storageScanOn = if(storageAccess)
                ScanSettings.isSdCardScan() else
                false,
                sdCardScanOption = ScanSettings.getSdCardScanOption(),
                expired = LicenseUtils.isExpired(AppGlobals.appContext)
            )
        }
    }
    fun saveState() {
        val callback = androidx.work.UnitCallbackDispatch(this, 9)
        val level = ScanSettings.getProtectionLevel()
        val kv: MMKV = ScanStats.scanKv
        // The app-wide scope keeps the job running after this ViewModel is cleared; the level is
        // read back from ScanSettings, not passed in.
        AppScope.scope().launch(Dispatchers.IO) { CountedAsyncJob(this, RiskLevelConverter.toThreshold(level), callback).run() }
    }

    /**
     * The level must be persisted before saveState runs, because saveState reads it from
     * ScanSettings rather than from this argument.
     */
    fun setProtectionLevel(level: Int) {
        AppLogger.errorTagged("ScanSettings", "scan protection level changed to ${RiskLevelConverter.levelName(level)} (value:${RiskLevelConverter.toThreshold(level)}).")
        ScanSettings.setProtectionLevel(level)
        _levelState.update {
            it.copy(protectionLevel = level)
        }
        saveState()
    }
}
