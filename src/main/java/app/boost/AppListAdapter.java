/*
 * List adapter that shows AppInfoItem entries as rows with an icon, a name, an optional memory
 * size and a check box, and hands the checked entries back out. getView reuses recycled rows
 * through an AppItemViewHolder kept in the row's tag. On every bind it copies each item's selected
 * flag and the adapter-wide selectionLocked flag onto the check box. The adapter keeps the
 * caller's list itself, so changes to its items appear on the next redraw.
 */
package app.boost;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.MmkvPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {
    /**
     * Overwritten on each getView call, so it only refers to the row being bound during that call.
     */
    public AppItemViewHolder viewHolder;
    public final LayoutInflater inflater;
    public final Context context;
    public List items;
    /**
     * When true, every bound check box is disabled, but it still shows the item's selected state.
     */
    public boolean selectionLocked;

    public AppListAdapter(Context context, ArrayList appList) {
        this.items = new ArrayList();
        selectionLocked = false;
        items.clear();
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // The caller's list replaces the one created above and is shared, not copied.
        items = appList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        AppInfoItem item = (AppInfoItem) items.get(position);
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a new holder. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.optimizer_app_item_layout, null);
            viewHolder = new AppItemViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.memorySize = (TextView) convertView.findViewById(R.id.memory_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.process_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppItemViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageDrawable(item.icon);
        viewHolder.name.setText(item.subtitle);
        // Because && binds tighter than ||, there are two hiding cases: outside dev mode on API
        // above 23, or in dev mode with a size of zero or less. Outside dev mode on API 23 and
        // below, the size is shown even when it is zero.
        if (!MmkvPrefs.isDevMode() && Build.VERSION.SDK_INT > 23 || MmkvPrefs.isDevMode() && item.memoryBytes <= 0L) {
            viewHolder.memorySize.setVisibility(View.GONE);
        } else {
            viewHolder.memorySize.setVisibility(View.VISIBLE);
            String formatted = "";
            if (item.memoryBytes >= 1024L * 1024L * 1024L) {
                formatted = String.valueOf(item.memoryBytes / (1024.0F * 1024.0F * 1024.0F));
                // Keeps one digit after the point by cutting the string, not rounding it. For
                // example, 1610612736 bytes give "1.5"; 2.75 MiB gives "2.7". The unit string is
                // then appended.
                String substring = (formatted + "000").substring(0, formatted.indexOf(".") + 2);
                formatted = substring + context.getString(R.string.gigabyte);
            } else if (item.memoryBytes >= 1024L * 1024L) {
                formatted = String.valueOf(item.memoryBytes / (1024.0F * 1024.0F));
                String substring = (formatted + "000").substring(0, formatted.indexOf(".") + 2);
                formatted = substring + context.getString(R.string.megabyte);
            } else if (item.memoryBytes >= 1024L) {
                formatted = String.valueOf(item.memoryBytes / 1024.0F);
                String substring = (formatted + "000").substring(0, formatted.indexOf(".") + 2);
                formatted = substring + context.getString(R.string.kikobyte);
            } else {
                // Below 1024 the whole byte count is shown without decimals, for example "512"
                // plus the bytes suffix.
                formatted = Long.toString(item.memoryBytes);
                formatted = formatted + context.getString(R.string.bytes);
            }

            viewHolder.memorySize.setText(formatted);
        }

        if (item.selected) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        if (selectionLocked) {
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.checkBox.setEnabled(true);
        }

        // The check box is forced visible on every bind because a recycled row comes back in
        // whatever state it was left.
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Builds a new list of the items whose selected flag is set, in list order. If items is null,
     * it returns an empty list.
     */
    public final ArrayList getCheckedItems() {
        ArrayList result = new ArrayList();
        if (items != null) {
            for (AppInfoItem item : (Iterable<AppInfoItem>) items) {
                if (item.selected) {
                    result.add(item);
                }
            }
        }

        return result;
    }
}
