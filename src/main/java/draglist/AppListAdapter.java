package draglist;

import com.pelsavio.callblock.ui.CallblockScamAlertListActivity;

import eventbus.EventBus;

import scam.ContactsChangedEvent;

/**
 * Drag listener of the scam-alert contact list: when a row is dropped at another place, the new
 * order is announced so the screen saves it.
 */
public final class AppListAdapter implements DragListListener {
    public final CallblockScamAlertListActivity activity;

    public AppListAdapter(CallblockScamAlertListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragging(int itemPosition, float x, float y) {
    }

    @Override
    public void onItemDragEnded(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
    }
}
