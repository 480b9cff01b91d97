package category

import com.tencent.mmkv.MMKV

/** Where the app categories are kept; the application sets the shared store at start. */
object CategoryManager {
    @JvmField
    @Volatile
    var sharedStore: MMKV? = null
}
