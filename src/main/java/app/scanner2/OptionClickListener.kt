/*
 * Handles a click on one scan settings row, picked by the index fixed at construction. Some
 * indices flip a checkbox in the fragment's binding. Others write a pendingAction code into the
 * view model's uiState or set a protection level from 1 to 3. Any index not matched here makes the
 * hosting ThreatScannerMain show a dialog.
 */
package app.scanner2

import android.view.View
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain
import com.pelsavio.tmmssuite.oemnttw.jp.R
import kotlinx.coroutines.flow.update
import billing.LicenseUtils
import app.core2.AppGlobals
import dialog.AlertDialogBuilder
import app.applock.lockscreen.DialogDismissListener

class OptionClickListener(
    val owner: ScanSettingsFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val logHandler = ScanSettingsFragment.requestCode
        when (index) {
            // The checkbox is flipped rather than set, so each click inverts its current state;
            // when _binding is null the click does nothing.
            0 -> owner._binding?.cbRealtimescan?.let {
                it.isChecked = !it.isChecked
            }
            1 -> owner.viewModel.uiState.update { it.copy(pendingAction = 6) }
            2 -> {
                val builder = AlertDialogBuilder(owner.context)
                builder.setTitle(R.string.exp_dialog_title_pua_cleaner_setting)
                builder.setMessage(R.string.exp_dialog_msg_pua_cleaner_setting)
                builder.setPositiveButton(R.string.ok, DialogDismissListener(9))
                builder.show()
            }
            3 -> owner.viewModel.setProtectionLevel(1)
            4 -> owner.viewModel.setProtectionLevel(2)
            5 -> owner.viewModel.setProtectionLevel(3)
            // Index 6 picks pendingAction 5 if the license is expired and 4 otherwise; update
            // applies the copy atomically to the state flow.
            6 -> owner.viewModel.uiState.update {
                it.copy(pendingAction = if (LicenseUtils.isExpired(AppGlobals.appContext)) 5 else 4)
            }
            7 -> {
                owner._binding?.cbAppPrivacyScan?.let {
                    it.isChecked = !it.isChecked
                }
                owner.viewModel
            }
            8 -> {
                owner._binding?.cbPuaCleanerScan?.let {
                    it.isChecked = !it.isChecked
                }
                owner.viewModel.refreshState()
            }
            9 -> owner._binding?.cbSdcardSwitch?.let {
                it.isChecked = !it.isChecked
            }
            else -> {
                // Every index outside 0 to 9, negatives included, lands here; requireActivity
                // throws if the fragment is detached, and the cast throws if the host is not
                // ThreatScannerMain.
                val activity = owner.requireActivity()
                (activity as ThreatScannerMain).showDialog(10110)
            }
        }
    }
}
