/*
 * Passes WorkInfo updates from LiveData to ImageViewerActivity's download-state handler and Map
 * activity results to its permission handler, so one object can act as both observer and result
 * callback.
 */
package com.pelsavio.landedor_sdk.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import java.util.Map;

public final class ImageViewerObserver implements ActivityResultCallback, Observer {
  public final ImageViewerActivity activity;

  public ImageViewerObserver(ImageViewerActivity imageViewerActivity) {
    this.activity = imageViewerActivity;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    // Throws ClassCastException if the observed value is not a WorkInfo.
    ImageViewerActivity.onDownloadStateChanged(this.activity, (androidx.work.WorkInfo) obj);
  }

  @Override // androidx.activity.result.ActivityResultCallback
  public final void onActivityResult(Object obj) {
    ImageViewerActivity.handlePermissionResult(this.activity, (Map) obj);
  }
}
