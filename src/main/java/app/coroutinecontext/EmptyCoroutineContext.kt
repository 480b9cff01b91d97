package app.coroutinecontext

import java.io.Serializable

/** The context with no elements: adding to it gives the other context unchanged. */
object EmptyCoroutineContext : CoroutineContextType, Serializable {
    override fun get(key: CoroutineContextKey): CoroutineContextElement? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R = initial

    override fun plus(context: CoroutineContextType): CoroutineContextType = context

    override fun minusKey(key: CoroutineContextKey): CoroutineContextType = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
