package category

/**
 * The default category list's start: loads it (DefaultCategoryLoader) into the category stores.
 */
object DefaultCategory {
    @JvmStatic
    fun init() {
        app.shield.DefaultCategoryLoader.refresh()
    }
}
