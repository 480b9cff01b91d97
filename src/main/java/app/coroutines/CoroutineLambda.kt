@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import continuation.Continuation2
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base of a suspending lambda (kotlin's SuspendLambda): a continuation whose body is a lambda
 * of the given arity.
 */
internal abstract class CoroutineLambda(
  override val arity: Int,
  completion: Continuation2<Any?>?,
) : ContinuationImpl(completion), FunctionBase<Any?> {

  /**
   * A null completion means an unbound lambda; a bound instance prints as its continuation.
   */
  override fun toString(): String =
    if (completion == null) {
      Reflection.renderLambdaToString(this)  // this is lambda
    } else {
      super.toString()  // this is continuation
    }
}
