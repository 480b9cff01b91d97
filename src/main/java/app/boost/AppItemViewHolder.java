/*
 * Caches the four child views of one app list row, stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package app.boost;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppItemViewHolder {    
	public ImageView  icon;
	public TextView   name;
	public TextView   memorySize;
	public CheckBox   checkBox;
}
