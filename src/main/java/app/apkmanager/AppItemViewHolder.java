/*
 * Holds the views of one app row so the adapter can fill them again when the row is reused,
 * without searching the layout each time. UninstallFragment.onChildClick reads this holder back
 * from the row's tag.
 */
package app.apkmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * 应用项视图持有者
 */
public final class AppItemViewHolder {
  public TextView appName;
  public ImageView appIcon;
  public CheckBox checkBox;
  public TextView sizeText;
  public TextView statusText;
  public LinearLayout statusLayout;
  public TextView detailsText;

  /**
   * Returns null for a null view. Otherwise each field holds whatever findViewById returns, which
   * is null when the layout has no view with that id.
   */
  public static AppItemViewHolder fromView(final View view) {
    if (view == null) return null;

    AppItemViewHolder holder = new AppItemViewHolder();
    holder.appName = (TextView) view.findViewById(R.id.tv_app_name);
    // The icon is looked up by an id from the Material components library, not by one of the app's
    // own ids.
    holder.appIcon = (ImageView) view.findViewById(com.google.android.material.R.id.icon);
    holder.sizeText = (TextView) view.findViewById(R.id.tv_size);
    holder.statusText = (TextView) view.findViewById(R.id.tv_status);
    holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected);
    holder.statusLayout = (LinearLayout) view.findViewById(R.id.ly_status);
    holder.detailsText = (TextView) view.findViewById(R.id.tv_details);
    return holder;
  }
}
