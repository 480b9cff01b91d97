package app.callbacks;

import app.events.SignInEvent;

/**
 * Callback that receives the failure together with the sign-in event it concerns.
 */
public interface ErrorWithResultCallback {
  void onError(Exception ex, SignInEvent result);
}
