@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import continuation.Continuation2
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base of a restricted suspending lambda (kotlin's RestrictedSuspendLambda, for sequence-style
 * builders that may only suspend on their own scope).
 */
internal abstract class ContinuationLambda(
  override val arity: Int,
  completion: Continuation2<Any?>?,
) : RestrictedContinuationImpl(completion), FunctionBase<Any?> {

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
