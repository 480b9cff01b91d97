/*
 * After an optional delay, hands event to the handlers registered in bus.cache. For a sticky event
 * it first records the event in bus.requests under its class.
 */
package app.core

import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap

suspend fun delayedEventDispatch(delayMillis: Long, bus: BackgroundRunner, event: Any, sticky: Boolean) {
    if (delayMillis > 0) {
        delay(delayMillis)
    }
    // The copy means entries added to bus.cache during dispatch are not seen in this pass.
    val handlerMap = HashMap<Any, MutableMap<Class<*>, Any?>>()
    handlerMap.putAll(bus.cache)
    if (sticky) {
        val requests = bus.requests
        if (!requests.containsKey(event::class.java)) {
            requests[event::class.java] = java.util.concurrent.CopyOnWriteArrayList()
        }
        requests[event::class.java]?.let { if (!it.contains(event)) it.add(event) }
    }
    for ((_, value) in handlerMap) {
        var k: Class<*>? = null
        var superclass: Class<*> = event::class.java
        // A key matches if it is the event's class or its direct superclass, and the first match
        // wins. For B extends A, a key A matches a B event, but A's parent does not.
        for (key in value.keys) {
            superclass = key
            if (key == event::class.java || superclass == event::class.java.superclass) {
                k = superclass
                break
            }
            superclass = event::class.java
        }
        if (k != null) {
            @Suppress("UNCHECKED_CAST")
            (value[k] as? (Any) -> Unit)?.invoke(event)
        }
    }
}
