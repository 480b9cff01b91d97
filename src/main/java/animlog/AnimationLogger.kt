package animlog

import android.util.Log

/** The animation library's log: warnings are written once per message. */
object AnimationLogger {
    private const val TAG = "LOTTIE"
    private val warned = java.util.Collections.synchronizedSet(HashSet<String>())

    @JvmStatic
    fun warning(message: String, throwable: Throwable?) {
        if (warned.add(message)) Log.w(TAG, message, throwable)
    }
}
