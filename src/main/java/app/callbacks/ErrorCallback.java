/*
 * Callback that receives the exception raised by a failed operation, with no result.
 */
package app.callbacks;

public interface ErrorCallback {
  void onError(Exception ex);
}
