package common

/** Settings shared by the common code: the handler the application installs at start. */
object CommonConfig {
    @JvmField
    @Volatile
    var handler: Any? = null
}
