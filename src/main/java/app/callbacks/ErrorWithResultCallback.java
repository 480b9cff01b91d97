package app.callbacks;

import java.net.Socket;

/**
 * Callback that receives the failure together with the socket it concerns (null when none was opened).
 */
public interface ErrorWithResultCallback {
  void onError(Exception ex, Socket result);
}
