/*
 * Tracks one job by id: its progress listener, the queued and completed items, and a detection
 * batch that starts null. Both lists are synchronized wrappers, so single calls are serialized,
 * but iterating needs a lock on the list.
 */
package taskqueue;

import event.bridge.DetectionBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaskRecord {
    public final ProgressListener listener;
    public final List queued;

    public final int id;

    public TaskRecord(int id, ProgressListener listener) {

        this.id = id;
        this.listener = listener;
        this.queued = Collections.synchronizedList(new ArrayList());
        this.completed = Collections.synchronizedList(new ArrayList());
    }

    public final List completed;
    public DetectionBatch session;
}
