package app.coroutinecontext

/**
 * The element that the plus fold keeps outermost (found under ContextKey.Key): it decides where
 * the work of a context runs.
 */
interface ContextKey : CoroutineContextElement {
    companion object Key : CoroutineContextKey
}
