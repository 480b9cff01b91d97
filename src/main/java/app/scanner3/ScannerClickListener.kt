/*
 * Handles clicks on the update screen, with the action chosen by kind. Kind 0 shows a dialog on
 * the hosting ThreatScannerMain activity. Kind 1 cancels a running update. Any other kind starts
 * an update unless a scan is already running. Starting stores a new ScanServiceHolder in the view
 * model's updateController, and cancelling reads that same field to stop the service. Cancel
 * therefore stops nothing unless a start has run first.
 */
package app.scanner3

import android.content.Intent
import android.view.View

import androidx.lifecycle.SharedHelpers

import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain

import app.core.EventBus
import app.scan2.UpdateCancelTask
import app.scan3.ScanAgent

import event.bridge.ScanServiceHolder

class ScannerClickListener(val fragment: UpdateFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val f = UpdateFragment.requestCode
                (fragment.activity as ThreatScannerMain).showDialog(10111)
                return
            }
            1 -> {
                val f = UpdateFragment.requestCode
                val viewModel = fragment.viewModel
                val cancelTask = UpdateCancelTask()
                // The cancel task is queued on the scan agent's IO queue before the service is
                // stopped.
                EventBus.postOnIo(ScanAgent.taskQueue, cancelTask)
                val f1 = viewModel.updateController
                // Null when no update has been started through this view model.
                if (f1 != null) {
                    f1.service.stop(true)
                }
                return
            }
            else -> {
                val f = UpdateFragment.requestCode
                // While a scan runs, no update starts; a conflict dialog opens instead, with
                // conflict type 1.
                if (ScanAgent.isScanning()) {
                    val intent = Intent()
                    val activity = fragment.activity
                    intent.setClassName(activity?.packageName ?: "", "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog")
                    intent.putExtra("Au_Scan_Conflict_Type", 1)
                    fragment.startActivity(intent)
                } else {
                    // The loading state is shown before the service starts, and the holder is
                    // saved before start so a cancel can reach it.
                    fragment.setLoading(true)
                    val viewModel = fragment.viewModel
                    val activity = fragment.requireActivity()
                    val holder = ScanServiceHolder(activity, true)
                    viewModel.updateController = holder
                    holder.service.start(false)
                    SharedHelpers.startSpecialUpdate()
                }
                return
            }
        }
    }
}
