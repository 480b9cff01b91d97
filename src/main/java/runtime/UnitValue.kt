package runtime

/**
 * The one value of the program's steps that give back nothing of their own (kotlin's Unit).
 */
object UnitValue {
    /** The same value, under the name some callers read. */
    @JvmField
    val instance: UnitValue = this

    override fun toString(): String = "kotlin.Unit"
}
