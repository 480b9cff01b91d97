package draglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The floating copy of a row while it is dragged: a view made from layoutId, filled from the
 * dragged row by onBindDragView.
 */
public class DragItem {
    public final Context context;
    public final int layoutId;
    private View dragItemView;

    public DragItem(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public View getDragItemView() {
        if (dragItemView == null) {
            dragItemView = LayoutInflater.from(context).inflate(layoutId, null, false);
        }
        return dragItemView;
    }

    /** Copies the dragged row (clickedView) into the floating copy (dragView); nothing by default. */
    public void onBindDragView(View clickedView, View dragView) {
    }
}
