/*
 * Queue that also reports its element count and can be disposed through Disposable.
 */
package app.queue2;

import disposables.Disposable;

public interface SizedQueue extends Disposable, Queue {
    int size();
}
