package prefsqueue

import android.content.SharedPreferences
import java.util.ArrayDeque

/**
 * A queue of strings kept in SharedPreferences under queueName, its items joined by separator.
 */
class PreferencesQueue(
    @JvmField val preferences: SharedPreferences,
    @JvmField val queueName: String,
    @JvmField val separator: String
) {
    @JvmField
    val items = ArrayDeque<String>()

    init {
        val stored = preferences.getString(queueName, "") ?: ""
        for (item in stored.split(separator)) if (item.isNotEmpty()) items.add(item)
    }
}
