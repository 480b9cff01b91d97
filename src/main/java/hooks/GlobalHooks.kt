package hooks

/** The hook the application installs at start for code that calls back into it. */
object GlobalHooks {
    @JvmField
    @Volatile
    var callback: Any? = null
}
