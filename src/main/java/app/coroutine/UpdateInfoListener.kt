/*
 * Dispatches on switchCase: case 3 casts the argument to AppUpdateInfo and runs
 * InAppUpdateSuspendLambda with it on the main dispatcher. Any other value casts it to
 * ScanTargetHolder and passes its target to callback. A target flagged virus then has history
 * inserted on the IO dispatcher in GlobalScope.
 */
package app.coroutine

import app.holder.ScanTargetHolder
import app.inappupdate.InAppUpdateSuspendLambda
import com.google.android.play.core.appupdate.AppUpdateInfo
import event.bridge.CalmeRixHistoryInserter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateInfoListener(
    private val callback: (Any?) -> Unit,
    private val switchCase: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (switchCase) {
            3 -> {
                val appUpdateInfo = p1 as AppUpdateInfo

                AppScope.appScope2().launch(Dispatchers.Main) {
                    InAppUpdateSuspendLambda(callback, appUpdateInfo, null).invokeSuspend(Unit)
                }
            }

            else -> {
                val holder = p1 as ScanTargetHolder
                val virusInfo = holder.target
                callback.invoke(virusInfo)
                if (virusInfo.virus) {

                    GlobalScope.launch(Dispatchers.IO) {
                        CalmeRixHistoryInserter(holder).invoke(this)
                    }
                }
            }
        }
    }
}
