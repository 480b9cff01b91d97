package app.coroutinecontext

/** Identifies one kind of CoroutineContextElement inside a context. */
interface CoroutineContextKey
