/*
 * Groups stateless helpers in the companion object next to two abstract members that subclasses
 * supply. The helpers build eager Firebase components that provide a ComponentSpec, convert the
 * auto-update interval to days, prune substring sets, clamp values, find and measure storage, map
 * update result codes to localized messages, and match strings against resource arrays. The only
 * shared state is the prefs cache, filled by storeSaltKey, and bridge, which must be assigned
 * before checkBridge is called or that call throws.
 */
package app.core2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.StatFs
import android.os.storage.StorageManager
import android.text.TextUtils
import androidx.emoji2.text.LongValueHolder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.scan3.ScanSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import componentspecs.ComponentSpec
import com.google.firebase.components.Component
import com.google.firebase.components.Dependency as ComponentDependency

abstract class AppUtils {
    abstract fun getLabel(): String
    abstract fun createIntent(): Intent

    companion object {
        const val DELTA_NO_UPDATE_ERROR = 20
        const val DELTA_UPDATE_SUCCESS = 10
        const val DELTA_MANUAL_STOP_ERROR = 21
        const val DELTA_NETWORK_ERROR = 30
        const val DELTA_NOT_ENOUGH_STORAGE = 27

        /**
         * Null until storeSaltKey first runs; from then on that method reuses it instead of asking
         * the Context again.
         */
        var prefs: SharedPreferences? = null

        lateinit var bridge: com.google.gson.internal.DeviceAdminHelpers

        /**
         * The spec is built once, outside the factory, so each factory call hands back that same
         * instance. No dependencies are declared, so no Context is needed.
         */
        fun createComponent(httpUrl:String, apiKey:String): Component<ComponentSpec> {
            return ComponentSpec(httpUrl, apiKey).let { spec ->
                // Type 1: the component is made eagerly, when the app's components start.
                Component.builder(ComponentSpec::class.java)
                    .factory { spec }
                    .alwaysEager()
                    .build()
            }
        }

        fun createComponentWithContext(
            message:String,
            context: Any?
        ): Component<ComponentSpec> {
            // Context is a required dependency, so the container must supply one; its package name
            // becomes the second ComponentSpec argument, beside message.
            return Component.builder(ComponentSpec::class.java)
                .add(ComponentDependency.required(Context::class.java))
                .factory { container -> ComponentSpec(message, container.get(Context::class.java).packageName) }
                .alwaysEager()
                .build()
        }

        /**
         * Returns the auto-update interval converted to whole days.
         */
        @JvmStatic
        fun getPeriodDays(): Int {
            val interval = ScanSettings.getAutoUpdateInterval()
            val extra:Float = 60f
            // Treats the interval as milliseconds and divides by hours, minutes, seconds and 1000,
            // truncating toward zero: 172,800,000 gives 2, and 129,600,000 (a day and a half)
            // gives 1.
            return (interval / 24.0f / extra / extra / 1000).toInt()
        }

        /**
         * The coroutine scope tied to the owner's lifecycle (one per lifecycle, cancelled when it
         * is destroyed; it runs on the main thread).
         */
        @JvmStatic
        fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope {
            return owner.lifecycleScope
        }

        /**
         * Keeps the set free of members that contain one another, favouring shorter strings. Each
         * member containing subString is removed, and subString is added only if no remaining
         * member lies inside it. With {"abc"}, adding "ab" gives {"ab"}; with {"ab"}, adding "abc"
         * changes nothing. An empty subString lies inside every member and so replaces them all.
         */
        fun addIfNotSubsumed(skipSet: HashSet<String>, subString: String) {
            if (!skipSet.contains(subString)) {
                var newMember = true
                val iter = skipSet.iterator()
                while (iter.hasNext()) {
                    val member = iter.next()
                    if (member.contains(subString)) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that a direct remove on the set during the loop would raise.
                        iter.remove()
                    } else if (subString.contains(member)) {
                        newMember = false
                    }
                }
                if (newMember) {
                    skipSet.add(subString)
                }
            }
        }

        /**
         * Clamp the input integer so it's between the two other integers.
         */
        fun clamp(input: Int, floor: Int, ceiling: Int): Int {
            // The floor test runs first: clamp(5, 0, 3) gives 3 and clamp(-2, 0, 3) gives 0.
            return when {
                input < floor -> floor
                input > ceiling -> ceiling
                else -> input
            }
        }

        /**
         * Locks the companion object, the same lock storeSaltKey holds, and asks the Context for
         * the private CORE_PREF file on each call.
         */
        @Synchronized
        fun getCorePrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences("CORE_PREF", Context.MODE_PRIVATE)
        }

        /**
         * Collects the paths held by the EXTERNAL_STORAGE and SECONDARY_STORAGE environment variables.
         */
        fun getExternalStorageRoots(): HashSet<String> {
            val envs = System.getenv()
            val roots = HashSet<String>()
            for (key in envs.keys) {
                val value = envs[key]
                TmmsLogger2.debugMessage("$key:$value")
                // Names are matched with contains, so any variable whose name includes either text
                // counts. The HashSet drops repeated paths, and a name holding both texts adds its
                // path once.
                if (key.contains("EXTERNAL_STORAGE")) {
                    roots.add(value!!)
                }
                if (key.contains("SECONDARY_STORAGE")) {
                    roots.add(value!!)
                }
            }
            return roots
        }

        /**
         * Null when context is null or when the reflective call of StorageManager's hidden
         * getVolumePaths fails; the exception is printed, not rethrown.
         */
        fun getStorageVolumePaths(context: Context?): Array<String>? {
            if (context != null) {
                val storageManager = context
                    .getSystemService(Context.STORAGE_SERVICE) as StorageManager
                try {
                    val method = storageManager.javaClass.getMethod("getVolumePaths")
                    return method.invoke(storageManager) as Array<String>
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        /**
         * Null for a null or empty path, or when StatFs fails on it (the exception is printed);
         * otherwise the holder carries total and free byte counts.
         */
        fun getStorageStats(path: String?): LongValueHolder? {
            if (TextUtils.isEmpty(path)) {
                return null
            }
            var storageStats: LongValueHolder? = null
            try {
                val stats = StatFs(path!!)
                // Counts are widened to Long before multiplying because byte totals pass the Int
                // range: 1,000,000 blocks of 4096 bytes is 4,096,000,000.
                val availableBlocks = stats.availableBlocks.toLong()
                val totalBlocks = stats.blockCount.toLong()
                val blockSize = stats.blockSize.toLong()
                storageStats = LongValueHolder(5)
                storageStats.totalBytes = totalBlocks * blockSize
                storageStats.freeBytes = availableBlocks * blockSize
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return storageStats
        }

        fun getUpdateMessage(updateResult: Int, context: Context): String = when (updateResult) {
            DELTA_UPDATE_SUCCESS -> context.getString(R.string.update_success)
            DELTA_MANUAL_STOP_ERROR -> context.getString(R.string.update_cancel)
            DELTA_NO_UPDATE_ERROR -> context.getString(R.string.update_no_need)
            DELTA_NETWORK_ERROR -> context.getString(R.string.update_network_error)
            DELTA_NOT_ENOUGH_STORAGE -> context.getString(R.string.update_limited_storage)
            else -> context.getString(R.string.update_failed)
        }

        @JvmStatic
        fun checkBridge() {
            // Throws the same exception type Kotlin raises when an unassigned lateinit is read, so
            // callers see one failure type either way.
            if (!::bridge.isInitialized) {
                throw UninitializedPropertyAccessException("lateinit property bridge has not been initialized")
            }
        }

        /**
         * Checks for matching item in a resource array entry
         */
        fun containsResourceString(resourceId: Int, item: String?, context: Context): Boolean {
            // Null never matches; comparison is exact and case-sensitive, and an empty array
            // yields false.
            if (item == null) {
                return false
            }
            val inputArray = context.resources.getStringArray(resourceId)
            for (inMe in inputArray) {
                if (item == inMe) {
                    return true
                }
            }
            return false
        }

        /**
         * Prefix test: an empty entry in the array matches every non-null item.
         */
        fun startsWithResourceString(resourceId: Int, item: String?, context: Context): Boolean {
            if (item == null) {
                return false
            }
            val inputArray = context.resources.getStringArray(resourceId)
            for (inMe in inputArray) {
                if (item.startsWith(inMe)) {
                    return true
                }
            }
            return false
        }

        /**
         * Checks if any of the String items in a resource array entry equals to a given String object.
         */
        fun equalsIgnoreCaseResourceString(
            resourceId: Int,
            item: String?,
            context: Context
        ): Boolean {
            if (item == null) {
                return false
            }
            val inputArray = context.resources.getStringArray(resourceId)
            for (inMe in inputArray) {
                if (item.equals(inMe, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        /**
         * True only when the id is new and was appended; a null name, an id of 0 and an id already
         * listed all return false. contains scans the whole list, so each call costs time linear
         * in its length.
         */
        fun addLongIfNew(packageName: String?, pkgList: ArrayList<Long>): Boolean {
            if (packageName == null) {
                return false
            }
            val pkg = app.icon.AppUtils.toPackageId(packageName)
            if (pkg != 0L && !pkgList.contains(pkg)) {
                pkgList.add(pkg)
                return true
            } else {
                TmmsLogger2.errorMessage("$packageName has already been added.")
                return false
            }
        }

        @Synchronized
        fun storeSaltKey(context: Context, saltKey: String) {
            // Fills the prefs cache on the first call, under the companion lock. commit blocks the
            // calling thread until the write finishes.
            val corePrefs = prefs ?: getCorePrefs(context).also { prefs = it }
            corePrefs.edit().putString("SALT_KEY", saltKey).commit()
        }
    }
}
