package app.list;

import android.view.View;
import android.view.ViewGroup;

/** Hears taps and long presses on the rows of a RecyclerItemAdapter list. */
public interface ItemListener {
    /** [item] is the row's data, [position] its place in the list. */
    void onItemClick(ViewGroup parent, View view, Object item, int position);

    /** True when the long press was used. */
    boolean onItemLongClick(View view, Object item, int position);
}
