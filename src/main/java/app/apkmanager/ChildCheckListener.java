package app.apkmanager;

import android.widget.CompoundButton;

import java.util.List;

import app.appmanager.ApkChildItem;

/**
 * Checkbox handler bound to one child row, addressed by the group and child positions captured at
 * bind time.
 */
public final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppListAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AppListAdapter appListAdapter = this.adapter;
        ApkChildItem apkChildItem = (ApkChildItem) ((List) appListAdapter.childLists.get(this.groupPosition)).get(this.childPosition);
        // The checked state is stored in isSelected, and the list is refreshed so rows rebind
        // with the new value.
        apkChildItem.isSelected = z;
        appListAdapter.notifyDataSetChanged();
    }

    public ChildCheckListener(AppListAdapter appListAdapter, int i, int i2) {
        this.adapter = appListAdapter;
        this.groupPosition = i;
        this.childPosition = i2;
    }
}
