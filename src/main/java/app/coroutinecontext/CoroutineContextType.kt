package app.coroutinecontext

/**
 * An indexed set of elements, each found by its key; CombinedCoroutineContext chains them and
 * EmptyCoroutineContext holds none.
 */
interface CoroutineContextType {
    fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R

    fun get(key: CoroutineContextKey): CoroutineContextElement?

    fun plus(context: CoroutineContextType): CoroutineContextType =
        if (context === EmptyCoroutineContext) this
        else context.fold<Any?>(this, mitarix.FixActionLambda.contextKeyElement) as CoroutineContextType

    fun minusKey(key: CoroutineContextKey): CoroutineContextType
}
