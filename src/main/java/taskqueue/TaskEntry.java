/*
 * Pairs a task with its event callback; the constructor stores a DataEventHandler as the Task2, so
 * that type must implement Task2.
 */
package taskqueue;

import app.scan.listener.DataEventHandler;
import app.scan.listener.EventCallback;

public final class TaskEntry {
    public final Task2 task;

    public final EventCallback callback;

    public TaskEntry(DataEventHandler handler, EventCallback eventCallback) {
        this.task = handler;
        this.callback = eventCallback;
    }
}
