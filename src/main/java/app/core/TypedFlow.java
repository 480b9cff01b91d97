/*
 * A Flow over a SharedFlow that, when collected, wraps the downstream collector in a
 * TypeFilteringCollector built with the given Class. The source is then collected through that
 * wrapper.
 */
package app.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

import runtime.UnitValue;

import continuation.Continuation2;

import intrinsics.SuspendMarker;

public final class TypedFlow implements Flow {
    public final Flow source;

    public final Class type;

    public TypedFlow(SharedFlow sharedFlow, Class cls) {
        this.source = sharedFlow;
        this.type = cls;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation2 continuation) {
        Object collect = source.collect(new TypeFilteringCollector(collector, type), continuation);
        // The suspension marker is passed up so the caller suspends; any other return means
        // collection has finished, and Unit is returned.
        return collect == SuspendMarker.COROUTINE_SUSPENDED ? collect : UnitValue.INSTANCE;
    }
}
