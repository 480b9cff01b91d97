/*
 * Compares an adapter's current items against a new list for DiffUtil, in one of two modes chosen
 * by type. In mode 0 the adapter is a TransferLicenseAdapter: nested items are addressed by flat
 * position through getFlatItem, the new list is counted through countFlatItems, and each
 * comparison is logged. Any other type treats the adapter as a RecyclerItemAdapter with a plain
 * items list. The identity check and the content check use the same equality test.
 */
package app.expandlist;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicenseAdapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.core2.TmmsLogger2;

import recycler.RecyclerItemAdapter;

public final class DiffCallback extends DiffUtil.Callback {
    // 0: the adapter is a TransferLicenseAdapter, otherwise a RecyclerItemAdapter
    public final int type;
    /**
     * Cast to the adapter class for the current mode on every call. An adapter that does not match
     * the type throws ClassCastException.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * In mode 0 this must be an ArrayList, because it is cast to one.
     */
    public final List newList;

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (type) {
            case 0:
                final Object old = TransferLicenseAdapter.getFlatItem(
                        ((TransferLicenseAdapter) adapter).items, oldItemPosition);
                final Object newItem = TransferLicenseAdapter.getFlatItem((ArrayList) newList,
                        newItemPosition);
                TmmsLogger2.verboseTagged("ExpRecyclerViewAdapter", "Old: " + oldItemPosition + ", " + old);
                TmmsLogger2.verboseTagged("ExpRecyclerViewAdapter", "New: " + newItemPosition + ", " + newItem);
                // Null-safe equality. The same reference, including both null, gives true; exactly
                // one null gives false; anything else uses equals.
                return (old == newItem) ? true : ((old == null) || (newItem == null)) ? false : old.equals(newItem);
            default:
                return ((RecyclerItemAdapter) adapter).items.get(oldItemPosition).equals(
                        newList.get(newItemPosition));
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (type) {
            case 0:
                final Object old = TransferLicenseAdapter.getFlatItem(
                        ((TransferLicenseAdapter) adapter).items, oldItemPosition);
                final Object newItem = TransferLicenseAdapter.getFlatItem((ArrayList) newList,
                        newItemPosition);
                TmmsLogger2.verboseTagged("ExpRecyclerViewAdapter", "Old: " + oldItemPosition + ", " + old);
                TmmsLogger2.verboseTagged("ExpRecyclerViewAdapter", "New: " + newItemPosition + ", " + newItem);
                // The test is identical to areItemsTheSame, so any pair DiffUtil has matched also
                // returns true here. Matched rows are therefore never reported as changed in
                // place.
                return (old == newItem) ? true : ((old == null) || (newItem == null)) ? false : old.equals(newItem);
            default:
                // This branch is not null-safe: a null old item throws NullPointerException.
                return ((RecyclerItemAdapter) adapter).items.get(oldItemPosition).equals(
                        newList.get(newItemPosition));
        }
    }

    @Override
    public final int getNewListSize() {
        switch (type) {
            case 0:
                final ArrayList list = (ArrayList) newList;
                // Counts flattened rows rather than top-level entries, to match the positions that
                // getFlatItem accepts.
                return TransferLicenseAdapter.countFlatItems(list);
            default:
                return newList.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (type) {
            case 0:
                // The old size comes from the adapter's own getItemCount, not from countFlatItems
                // on its items.
                return ((TransferLicenseAdapter) adapter).getItemCount();
            default:
                return ((RecyclerItemAdapter) adapter).items.size();
        }
    }

    /**
     * Type 0 needs a TransferLicenseAdapter; any other value needs a RecyclerItemAdapter.
     */
    public DiffCallback(RecyclerView.Adapter adapter, List newList, int type) {
        this.type = type;
        this.adapter = adapter;
        this.newList = newList;
    }

}
