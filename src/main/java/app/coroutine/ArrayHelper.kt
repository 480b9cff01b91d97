package app.coroutine

/** Array helpers: an array as a fixed-size list over it. */
object ArrayHelper {
    @JvmStatic
    fun fromArray(array: Array<Any?>): List<Any?> = array.asList()
}
