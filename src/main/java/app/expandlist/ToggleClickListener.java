/*
 * When clicked, flips the expanded flag of the group row at position if the adapter is clickable,
 * then redraws the list. It casts itself to AdapterClickListener, so it only works as that
 * subclass.
 */
package app.expandlist;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicenseAdapter;

public abstract class ToggleClickListener implements View.OnClickListener {
    public int position;


    @Override
    public void onClick(View v) {
        final int i = position;
        final TransferLicenseAdapter adapter = ((AdapterClickListener) this).adapter;
        if (adapter.clickable) {
            final Object item = TransferLicenseAdapter.getFlatItem(
                    adapter.items, i);
            // Child rows and other non-group items are ignored.
            if (item instanceof ExpandableItem) {
                ((ExpandableItem) item).expanded = !((ExpandableItem) item).expanded;
                // Rebinds every row, because expanding or collapsing a group changes the flattened
                // rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
