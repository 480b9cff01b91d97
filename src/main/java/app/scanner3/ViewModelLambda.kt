/*
 * A one-argument callback that posts a status code to the view model's statusData. Kind 0 expects
 * a BoolFlag and always posts -30. Any other kind posts the resultCode of a RegisterResult.
 */
package app.scanner3

import app.registration.BoolFlag
import app.registration.RegisterResult

import kotlin.jvm.internal.Lambda

import text.StringFormatter

class ViewModelLambda(val viewModel: UpdateViewModel, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                (o as BoolFlag)
                viewModel.statusData.setOrPost(-30)
                return Unit
            }
            else -> {
                val g = o as RegisterResult
                viewModel.statusData.setOrPost(g.resultCode)
                return Unit
            }
        }
    }
}
