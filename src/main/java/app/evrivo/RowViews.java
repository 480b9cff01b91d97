/*
 * Plain mutable holder for a list row's icon, label and checkbox views.
 */
package app.evrivo;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class RowViews
{
  public ImageView icon;
  public TextView label;
  public CheckBox checkBox;
}
