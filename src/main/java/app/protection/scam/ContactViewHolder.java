/*
 * Looks up a contact row's check box, name, number and sort icon views and passes the adapter's
 * sort icon id and stable-id flag to the sortable base holder.
 */
package app.protection.scam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import sortable.SortableViewHolder;

public final class ContactViewHolder extends SortableViewHolder {
    public final CheckBox checkBox;
    public final TextView nameView;
    public final TextView numberView;
    public final ImageView sortIcon;

    public ContactViewHolder(ContactAdapter adapter, View view) {
        super(view, adapter.sortIconId, adapter.stableIds);

        checkBox = view.findViewById(R.id.cb_check);
        nameView = view.findViewById(R.id.tv_name);
        numberView = view.findViewById(R.id.tv_number);
        // This is the same id the adapter passes to the base holder as sortIconId.
        sortIcon = view.findViewById(R.id.iv_sort);
    }
}
