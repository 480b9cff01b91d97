/*
 * Base for tasks that keep a progress delegate and, on first use, a TaskRecord built from the type
 * and this task; each subscribe call appends a handler and callback pair to its completed list.
 * Subclasses supply run.
 */
package app.scan.listener;

import event.bridge.DetectionBatch;

import app.coroutine.AppScope;

import layout.sticky.StickyLayoutOffsetTask;

import taskqueue.ProgressListener;
import taskqueue.TaskEntry;
import taskqueue.TaskRecord;

import lazy.LazyValue;

public abstract class SubscribableTask {
    public final LazyValue handlerLazy;
    public DetectionBatch observer;
    public ProgressListener delegate;

    public abstract void run();

    public SubscribableTask(int type,
                               DataEventListener configSection) {
        delegate = configSection;
        // Lazy, so the record is built only on first subscribe; the same pair subscribed twice
        // adds two entries.
        handlerLazy = AppScope.lazy(new StickyLayoutOffsetTask(
                (int) type, this));
    }
    public final void subscribe(DataEventHandler handler,
                                EventCallback callback) {
        TaskRecord handler2 = (TaskRecord) handlerLazy.getValue();
        TaskEntry reg = new TaskEntry(handler, callback);
        handler2.completed.add(reg);
    }

}
