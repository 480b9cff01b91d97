package app.coroutinecontext

/** A context holding just itself, found under its own key. */
interface CoroutineContextElement : CoroutineContextType {
    val key: CoroutineContextKey

    override fun get(key: CoroutineContextKey): CoroutineContextElement? =
        if (this.key == key) this else null

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R =
        operation(initial, this)

    override fun minusKey(key: CoroutineContextKey): CoroutineContextType =
        if (this.key == key) EmptyCoroutineContext else this
}
