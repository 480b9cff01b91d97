/*
 * Copies the select-all checkbox's state onto every APK child item in all groups, then makes the
 * adapter redraw.
 */
package app.apkmanager;

import android.view.View;

import java.util.List;

import app.appmanager.ApkChildItem;

public final class SelectAllListener implements View.OnClickListener {
    public final AppApkFragment owner;

    public SelectAllListener(AppApkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppListAdapter adapter = this.owner.adapter;
        boolean isChecked = this.owner.selectAllBox.isChecked();
        int groupCount = adapter.groups.size();
        for (int groupIdx = 0; groupIdx < groupCount; groupIdx++) {
            int childCount = ((List) adapter.childLists.get(groupIdx)).size();
            for (int childIdx = 0; childIdx < childCount; childIdx++) {
                ApkChildItem item = (ApkChildItem) ((List) adapter.childLists.get(groupIdx)).get(childIdx);
                item.isSelected = isChecked;
            }
        }
        // The items are changed in place, so the list shows the new checkmarks only after this
        // notify; groups without children are skipped by the inner loop.
        adapter.notifyDataSetChanged();
    }
}
