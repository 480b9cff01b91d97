package listitems;

import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import draglist.DragItem;

/**
 * The floating copy of a list row that follows the finger while the row is dragged; subclasses
 * copy the row's content into it (bindView). Kind 0 is the scam-alert contact row.
 */
public abstract class SimpleItemAdapter extends DragItem {
    public final int kind;

    public SimpleItemAdapter(Context context, int kind) {
        super(context, R.layout.item_scam_contact);
        this.kind = kind;
    }

    /** Copies what the dragged row shows (src) into the floating copy (dest). */
    public abstract void bindView(View src, View dest);

    @Override
    public void onBindDragView(View clickedView, View dragView) {
        bindView(clickedView, dragView);
    }
}
