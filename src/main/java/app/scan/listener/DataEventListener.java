/*
 * Adds no members to ProgressListener; SubscribableTask keeps it as delegate.
 */
package app.scan.listener;

import taskqueue.ProgressListener;

public interface DataEventListener extends ProgressListener {

}
