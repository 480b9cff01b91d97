/*
 * Firebase exception carrying a required, non-empty message and an integer error code.
 */
package com.google.firebase.ml.modeldownloader;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseException;

public class FirebaseMlException extends FirebaseException {

  private final int errorCode;

  public FirebaseMlException(String message, int errorCode) {
    // A null or empty message makes checkNotEmpty throw before the exception is built.
    super(Preconditions.checkNotEmpty(message, "Provided message must not be empty."));
    this.errorCode = errorCode;
  }

  /** Return the error code. */
  public int getErrorCode() {
    return errorCode;
  }
}
