/*
 * Routes scan progress and completion callbacks to one of two targets fixed by kind. Kind 0 treats
 * target as a DeviceScanActivity and posts work to its UI thread. Any other kind treats it as a
 * ScanViewModel. A target of the wrong type makes the cast throw.
 */
package app.devicescan

import app.clicks.ScanResultUpdateJob
import app.clicks.ScanViewModel
import app.lifecycle.MemoryUtils
import app.scan.listener.DataEventListener
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ScanCallbackHandler(@JvmField val target: Any, private val kind: Int) : DataEventListener {

    /**
     * Kind 0 passes the value to ScanStatusUpdater in mode 1. The view-model path ignores the
     * value and runs ScanResultUpdateJob in the view model's scope.
     */
    override fun onProgress(progress: Int) {
        when (kind) {
            0 -> {
                val activity = target as DeviceScanActivity
                activity.runOnUiThread(ScanStatusUpdater(this, progress, 1))
            }
            else -> {
                val viewModel = target as ScanViewModel
                MemoryUtils.scopeOf(viewModel).launch(Dispatchers.Main.immediate) {
                    ScanResultUpdateJob(viewModel).run()
                }
            }
        }
    }

    /**
     * Only kind 0 reacts, passing the result in mode 0.
     */
    override fun onFinished(result: Int) {
        when (kind) {
            0 -> {
                val activity = target as DeviceScanActivity
                activity.runOnUiThread(ScanStatusUpdater(this, result, 0))
            }
            else -> {}
        }
    }
}
