package app.web

import android.os.Handler
import android.os.Looper
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication

/**
 * Whether the application's start has finished, and work to run once it has: runAfterInit checks
 * every 100 ms on the main thread and runs the work when the start is done, or when timeoutMs
 * (if not negative) has passed.
 */
object InitState {
    private const val POLL_MS = 100L
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val isInitialized: Boolean
        get() = !TmmsBaseApplication.startupPending

    @JvmStatic
    fun runAfterInit(timeoutMs: Long, work: Runnable) {
        val start = System.currentTimeMillis()
        val check = object : Runnable {
            override fun run() {
                if (isInitialized || (timeoutMs >= 0 && System.currentTimeMillis() - start >= timeoutMs)) {
                    work.run()
                } else {
                    handler.postDelayed(this, POLL_MS)
                }
            }
        }
        handler.post(check)
    }
}
