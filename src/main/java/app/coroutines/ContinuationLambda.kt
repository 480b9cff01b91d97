package app.coroutines

import continuation.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ContinuationLambda(
  override val arity: Int,
  completion: Continuation2<Any?>?,
) : ContinuationBase(completion), FunctionBase<Any?> {

  /**
   * A null completion means an unbound lambda; a bound instance prints as its continuation.
   */
  override fun toString(): String =
    if (completion == null) {
      Reflection.renderLambdaToString(this) // this is lambda
    } else {
      super.toString() // this is continuation
    }
}
