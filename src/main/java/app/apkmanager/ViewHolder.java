/*
 * Holds a single View reference and does no lookups of its own.
 */
package app.apkmanager;

import android.view.View;

/**
 * 视图持有者
 */
public final class ViewHolder {
  public View view;
}
