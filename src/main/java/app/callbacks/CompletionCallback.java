/*
 * Callback with a single no-argument method that signals an operation has finished.
 */
package app.callbacks;

public interface CompletionCallback {
  void onComplete();
}
