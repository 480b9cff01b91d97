/*
 * Checkbox listener bound to one row by its group and child positions. When the box toggles, it
 * finds that row's AppItem in the adapter's childLists and copies the new state into the item's
 * checked flag.
 */
package app.apkmanager;

import android.widget.CompoundButton;

import app.appmanager.AppItem;

import java.util.List;

/**
 * 复选框状态变化监听器
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final AppListAdapter adapter;
  public final int groupPosition;
  public final int childPosition;

  public CheckedChangeListener(final AppListAdapter listAdapter, final int group, final int child) {
    adapter = listAdapter;
    groupPosition = group;
    childPosition = child;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    List<AppItem> array = (List<AppItem>) adapter.childLists.get(groupPosition);
    AppItem appItem = array.get(childPosition);
    // Only installed items take the new state. For any other item the box changes on screen but
    // the item's checked flag is left as it was.
    if (appItem.isInstalled()) {
      appItem.checked = isChecked;
    }
  }
}
