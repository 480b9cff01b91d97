/*
 * Long-pressing a photo adds its path to the activity's selection. The first selected item starts
 * the list action mode and turns selection mode on. Each added item updates the action mode title
 * with the current count.
 */
package app.snoop.photo;

import android.view.View;
import android.widget.AdapterView;

import app.callblock.listeners.ListActionModeCallback;

import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PhotoActivity activity;

    public PhotoLongClickListener(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        PhotoViewHolder photoViewHolder=(PhotoViewHolder)view.getTag();
        PhotoActivity target=activity;
        // A row whose holder exists and whose path is already selected is ignored. A row with no
        // holder tag is added without checking the selection.
        if(photoViewHolder==null || !target.selectedItems.contains((String) target.photoPaths.get(position))) {
            target.selectedItems.add((String) target.photoPaths.get(position));
            // Example: the first long press makes the size 1, which starts the action mode. A
            // second, different item makes the size 2, and only the title changes.
            int selectedCount=target.selectedItems.size();
            if(selectedCount==1) {
                target.actionMode = target.startActionMode(new ListActionModeCallback(target, 1));
                target.actionMode.setTitle(String.format(target.getString(R.string.selected), String.valueOf(target.selectedItems.size())));
                target.selectionMode=true;
            }
            int selectedListSize=target.selectedItems.size();
            target.actionMode.setTitle(String.format(target.getString(R.string.selected), String.valueOf(selectedListSize)));
        }
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }
}
