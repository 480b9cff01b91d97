/*
 * Looks up the full-size image view and download button of ImageViewerActivity by resource id and
 * stores them in the activity's fields; unbind sets those fields back to null and can run only
 * once.
 */
package com.pelsavio.landedor_sdk.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.landedor_sdk.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
  private ImageViewerActivity target;

  public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole view tree of
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  public ImageViewerActivity_ViewBinding(ImageViewerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must keep both ids with these widget types.
    target.mFullSizePicView = Utils.findRequiredViewAsType(source, R.id.full_size_pic_view, "field 'mFullSizePicView'", ImageView.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mBtnDownload'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImageViewerActivity target = this.target;
    // target was set to null by the first call, so a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullSizePicView = null;
    target.mBtnDownload = null;
  }
}
