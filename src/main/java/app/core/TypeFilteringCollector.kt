/*
 * Forwards a value downstream only when its runtime class equals type exactly, so instances of
 * subclasses are dropped.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector

class TypeFilteringCollector<T : Any>(@JvmField val downstream: FlowCollector<T>, @JvmField val type: Class<*>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val eventClass = value::class.java
        if (eventClass == type) {
            downstream.emit(value)
        }
    }
}
