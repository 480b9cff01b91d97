/*
 * Holds one pre-installed app row's views so that recycled rows skip repeated findViewById
 * lookups.
 */
package app.apkmanager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChildViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView statusView;
    public Button disableButton;
}
