/*
 * Sends clicks to ImageViewerActivity's close or download handler according to a code set at
 * construction.
 */
package com.pelsavio.landedor_sdk.activity;

import android.view.View;

public final class ImageViewerClickListener implements View.OnClickListener {
  public final int actionType;
  public final ImageViewerActivity activity;

  public ImageViewerClickListener(ImageViewerActivity imageViewerActivity, int i) {
    this.actionType = i;
    this.activity = imageViewerActivity;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int i = this.actionType;
    ImageViewerActivity imageViewerActivity = this.activity;
    // Only 0 means close; every other value triggers the download handler, so a wrong code starts
    // a download instead of failing.
    switch (i) {
      case 0:
        ImageViewerActivity.onCloseClicked(imageViewerActivity, view);
        break;
      default:
        ImageViewerActivity.onDownloadClicked(imageViewerActivity, view);
        break;
    }
  }
}
