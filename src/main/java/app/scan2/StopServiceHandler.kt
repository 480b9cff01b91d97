/*
 * Callback that stops UpdatePatternService. Kind 0 casts its argument to UpdateRequestEvent and
 * stops the service; any other kind casts to UpdateCancelTask and first stops updateTask.
 */
package app.scan2

import com.pelsavio.tmmssuite.scan.internal.update.UpdatePatternService

class StopServiceHandler(val service: UpdatePatternService, val kind: Int) :
  (Any?) -> Unit {

  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
        p1 as UpdateRequestEvent
        service.stopSelf()
      }

      else -> {
        p1 as UpdateCancelTask
        service.updateTask?.stop(false)

        service.stopSelf()
      }
    }
  }
}
