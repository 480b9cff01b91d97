/*
 * Wraps a single untyped list that different methods read as different element types. The header
 * methods treat it as alternating name and value strings, validating and trimming entries before
 * passing the array to PhotoAdapter. `applyToPath` reads the same list as TrimPath entries.
 * `findAdapter` reads it as EncoderEntry entries.
 */
package headers

import android.graphics.Path
import encoding.DataEncoder
import pathutils.PathUtils
import registry.EncoderEntry
import shapes.TrimPath
import ui.HeaderChecks

class Headers {

    /**
     * For headers, even indexes hold names and the following odd index holds that name's value.
     */
    val namesAndValues: ArrayList<Any?>

    constructor() {
        namesAndValues = ArrayList(20)
    }

    constructor(kind: Int) {
        namesAndValues = if (kind != 1) ArrayList() else ArrayList()
    }

    fun add(name: String, value: String) {
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(value, name)
        addLenient(name, value)
    }

    /**
     * Only the value is trimmed. The name is stored as given, without the checks in `add`.
     */
    fun addLenient(name: String, value: String) {
        namesAndValues.add(name)
        namesAndValues.add(value.trim())
    }

    // Entries are stored as name/value pairs, so a match removes two slots
    fun removeAll(name: String?) {
        var i = 0
        while (i < namesAndValues.size) {
            // The match ignores case. A null `name` matches only a null entry.
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // Stepping back cancels the advance below, so the pair that slid into slot i is
                // examined too. For example, removing "a" from [a,1,A,2,b,3] removes both pairs at
                // index 0 and leaves [b,3].
                i -= 2
            }
            i += 2
        }
    }

    /**
     * The whole list is cast to strings, so it must hold only names and values here.
     */
    fun build() = (namesAndValues as List<String>).toTypedArray().let { PhotoAdapter(it) }

    // Applies every visible trim path, last one first
    fun applyToPath(path: Path?) {
        var i = namesAndValues.size - 1
        while (i >= 0) {
            val position = namesAndValues[i] as TrimPath?
            if (position != null && !position.hidden) {
                // Start and end are percentages scaled to 0..1, and the offset is in degrees
                // scaled to a fraction of a turn. For example, start 25, end 75 and offset 90 give
                // 0.25, 0.75 and 0.25. Null entries are skipped.
                PathUtils.applyTrimPath(path, position.start.floatValue() / 100f, position.end.floatValue() / 100f, position.offset.floatValue() / 360f)
            }
            i--
        }

    }

    // Returns the encoder of the first entry whose data class accepts the given class
    @Synchronized
    fun findAdapter(clazz: Class<*>?): DataEncoder<*>? {
        // The entries are scanned in list order, so an earlier, broader data class wins over a
        // later exact one.
        var i = 0
        val size = namesAndValues.size
        while (i < size) {
            val type = namesAndValues[i] as EncoderEntry

            if (type.dataClass.isAssignableFrom(clazz)) {
               return type.encoder
            }
            i++
        }
        return null
    }
}
