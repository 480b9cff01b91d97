/*
 * Click listener bound to one row by its group and child positions. It finds that row's AppItem in
 * the adapter's childLists and opens the package by name through AppUtils2, using the adapter's
 * activity.
 */
package app.apkmanager;

import android.view.View;

import app.core2.AppUtils2;
import app.appmanager.AppItem;

import java.util.List;

/**
 * 列表项点击监听器
 */
public final class ItemClickListener implements View.OnClickListener {
  public final AppListAdapter adapter;
  public final int groupPosition;
  public final int childPosition;

  public ItemClickListener(final AppListAdapter listAdapter, final int group, final int child) {
    adapter = listAdapter;
    groupPosition = group;
    childPosition = child;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void onClick(View v) {
    UninstallFragment fragment = (UninstallFragment) adapter.fragment;
    // Nothing happens when the adapter has no fragment. Any non-null fragment must be an
    // UninstallFragment, or the cast above fails.
    if (fragment != null) {
      List<AppItem> c =
          (List<AppItem>) adapter.childLists.get(groupPosition);
      AppItem ent = c.get(childPosition);
      String pkg = ent.pkgName;
      AppUtils2.openPackage(adapter.activity, pkg);
    }
  }
}
