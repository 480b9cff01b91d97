/*
 * Holds the views of one photo row, so the adapter can keep them in the row's tag and reuse them.
 */
package app.snoop.photo;

import android.widget.ImageView;
import android.widget.TextView;

public final class PhotoViewHolder {
    public ImageView thumbnail;
    public ImageView selectionIcon;
    public TextView titleText;
    public TextView detailText;
}
