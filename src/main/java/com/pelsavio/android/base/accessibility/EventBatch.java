package com.pelsavio.android.base.accessibility;

/**
 * The batch id a child handler gives when it does not group its events: TmA11yService reads it
 * before queuing each event and hands it back with the event.
 */
public final class EventBatch {
    /** No batch: the events of the handler are not grouped. */
    public static final long NO_BATCH = 0L;

    private EventBatch() {}

    public static long getBatchId(ChildEventListener handler) {
        return NO_BATCH;
    }
}
