package app.scan.engine

/** The scan's current settings: whether the device scan includes every installed package (system apps too). */
object ConfigStore {
    class Settings(@JvmField val includeAll: Boolean)

    @JvmField
    @Volatile
    var current: Settings? = null
}
