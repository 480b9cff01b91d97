/*
 * Pairs an integer type code with an array of SubscribableTask objects in final fields, with no
 * logic of its own.
 */
package event.bridge;

import app.scan.listener.SubscribableTask;

public final class DetectionBatch {

    public final int type;

    public final SubscribableTask[] tasks;

    public DetectionBatch(int i10, SubscribableTask[] subscribableTaskArr) {
        this.type = i10;
        this.tasks = subscribableTaskArr;
    }
}
