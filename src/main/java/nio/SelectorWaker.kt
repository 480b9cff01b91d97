package nio

import java.nio.channels.Selector
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/** Wakes a selector that another thread waits on (the semaphore bounds the waiters). */
class SelectorWaker(@JvmField val selector: Selector) {
    @JvmField
    val semaphore = Semaphore(0)

    @JvmField
    val waking = AtomicBoolean(false)
}
