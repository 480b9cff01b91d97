/*
 * Adds no members to Task2; SubscribableTask.subscribe accepts it as the handler.
 */
package app.scan.listener;

import taskqueue.Task2;

public interface DataEventHandler extends Task2 {

}
