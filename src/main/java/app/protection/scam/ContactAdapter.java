/*
 * Shows emergency contacts in a sortable list where each row holds a "last first" name, the
 * number, an optional check box and an optional drag handle. The two show flags are read on each
 * bind, so a caller changes them and then refreshes the adapter. Each bind attaches a fresh
 * CheckChangeListener in mode 0, which writes the check state back into the contact.
 */
package app.protection.scam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callblock.EmergencyContact;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import sortable.SortableAdapter;

public final class ContactAdapter extends SortableAdapter<EmergencyContact> {
    /**
     * Both flags affect only rows bound after they change.
     */
    public boolean showCheckBox = false;

    public boolean showSortIcon = false;

    /**
     * The last name goes first: lastName "A" and firstName "B" give "A B".
     */
    public final String nameFormat = "%s %s";

    public final int itemLayout;

    public final int sortIconId;

    public final boolean stableIds;

    public ContactAdapter(ArrayList<EmergencyContact> emergencyContactList) {
        itemLayout = R.layout.item_scam_contact;
        sortIconId = R.id.iv_sort;
        stableIds = false;
        this.items = emergencyContactList;
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        contactViewHolder.itemId = getItemId(position);
        // the item currently being dragged stays hidden in the list
        contactViewHolder.itemView.setVisibility(draggingItemId == contactViewHolder.itemId ? View.INVISIBLE : View.VISIBLE);
        contactViewHolder.callback = callback;

        String name = String.format(nameFormat,
                ((EmergencyContact) items.get(position)).lastName,
                ((EmergencyContact) items.get(position)).firstName);
        contactViewHolder.nameView.setText(name);
        String number = ((EmergencyContact) items.get(position)).number;
        contactViewHolder.numberView.setText(number);

        if (showCheckBox) {
            contactViewHolder.checkBox.setVisibility(View.VISIBLE);

        } else {
            contactViewHolder.checkBox.setVisibility(View.GONE);

        }
        if (showSortIcon) {
            contactViewHolder.sortIcon.setVisibility(View.VISIBLE);

        } else {
            contactViewHolder.sortIcon.setVisibility(View.GONE);

        }
        contactViewHolder.checkBox.setChecked(
                ((EmergencyContact) items.get(position)).selected);
        // A new listener on each bind ties toggles to this holder; it looks up the contact by
        // position when clicked, not at bind time.
        contactViewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, contactViewHolder, 0));
        // The row's tag holds the contact itself, so code with only the view can get the contact
        // back.
        contactViewHolder.itemView.setTag(items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        // The holder reads sortIconId and stableIds from this adapter, which the constructor sets
        // before any holder can be created.
        return new ContactViewHolder(this, itemView);
    }
}
