/*
 * Binds AppEntry items to list rows for a ListView, each row showing an icon, a label and a check
 * box. getView reuses recycled rows through a RowViews holder kept in the view tag, and sets every
 * bound widget on each call so no state carries over from a row's earlier item. The disabled flag
 * turns off every check box, but only on rows bound after it changes.
 */
package app.evrivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.List;

import app.constants2.AppEntry;

public final class AppAddAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public List items = new ArrayList();

    /**
     * Holds the RowViews of whichever row was bound last; each getView call overwrites it.
     */
    public RowViews viewHolder;

    public boolean disabled = false;

    /**
     * The clear runs on the adapter's own empty list before it is replaced, so the caller's list
     * is left as it is. After the assignment the adapter holds that same list object, so changes
     * to it show on the next notifyDataSetChanged.
     */
    public AppAddAdapter(Context context, ArrayList<AppEntry> items) {
        this.items.clear();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The position must be within items; getView is only asked for positions below getCount.
        AppEntry entry = (AppEntry) items.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.app_add_item, null);
            // The holder is stored as the tag so that a recycled row can skip findViewById on
            // later binds.
            viewHolder = new RowViews();

            viewHolder.icon = (ImageView) view.findViewById(com.google.android.material.R.id.icon);
            viewHolder.label = (TextView) view.findViewById(R.id.first_line);

            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_mark);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RowViews) view.getTag();
        }

        viewHolder.icon.setImageDrawable(entry.icon);
        viewHolder.label.setText(entry.label);
        // Both states are set explicitly because a recycled row may still show the checked state
        // of its previous item.
        if (entry.selected) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        if (disabled) {
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
        }
        return view;
    }
}
