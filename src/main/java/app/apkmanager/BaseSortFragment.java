/*
 * Shared sorting logic for the app-list tabs. Static tables map each sort menu item to a SortOrder
 * and to the direction it uses on its first click. onOptionsItemSelected works out the new
 * direction, records the selection, syncs the sort icons in the hosting AppManagerActivity and
 * calls the subclass's applySort. onStart calls loadData once, and only for the tab the ViewPager
 * is showing. Sorting by size on API 26+ and sorting by frequency both need usage-stats access.
 * Without it, selectedMenuId still moves but the icons stay on sentMenuId, the last item that was
 * synced.
 */
package app.apkmanager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core2.TmmsLogger2;
import app.icon.PermissionUtils2;

import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.HashMap;

/**
 * 排序基类
 *
 */
@SuppressLint("UseSparseArrays")
public abstract class BaseSortFragment extends Fragment {

  /**
   * 菜单项ID-排序规则映射表
   */
  public static final HashMap<Integer, SortOrder> sortKeyByMenuId = new HashMap<>();

  /**
   * 首次点击排序条目，默认顺序
   */
  public static final HashMap<Integer, Boolean> sortFlagByMenuId = new HashMap<>();

  /**
   * Fragment在ViewPager中的位置索引
   */
  public int tabIndex;

  /**
   * 当前选中的菜单ID（用户最后点击）
   */
  public int selectedMenuId = R.id.menu_sort_by_size;

  /**
   * 已同步到Activity排序图标的菜单ID
   */
  public int sentMenuId = R.id.menu_sort_by_size;

  /**
   * 当前是否降序排列
   */
  public boolean sortDescending = false;

  /**
   * 标记数据是否已加载（避免重复加载）
   */
  public boolean dataLoaded;

  static {
    // 初始化菜单ID到排序规则的映射
    sortKeyByMenuId.put(R.id.menu_sort_by_size, SortOrder.Size);
    sortKeyByMenuId.put(R.id.menu_sort_by_date, SortOrder.Date);
    // Name is also the fallback in getSortByMenuId and getCurrentSort, so an unknown menu id
    // behaves like this entry.
    sortKeyByMenuId.put(R.id.menu_sort_by_name, SortOrder.Name);
    sortKeyByMenuId.put(R.id.menu_sort_by_freq, SortOrder.Freq);

    // 初始化首次点击的默认顺序
    sortFlagByMenuId.put(R.id.menu_sort_by_size, false);
    // Size starts ascending (false) on its first click, while date, name and frequency start
    // descending.
    sortFlagByMenuId.put(R.id.menu_sort_by_date, true);
    sortFlagByMenuId.put(R.id.menu_sort_by_name, true);
    sortFlagByMenuId.put(R.id.menu_sort_by_freq, true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
    // Reset on every creation, so a recreated fragment loads again the next time onStart finds it
    // is the visible tab.
    dataLoaded = false;
  }

  /**
   * 根据菜单ID获取排序规则
   *
   * @param menuId 菜单项ID
   * @return 排序规则（默认按名称排序）
   */
  public static SortOrder getSortByMenuId(int menuId) {
    // Any id missing from the table, including menu items that are not sort items, resolves to
    // Name.
    SortOrder order = sortKeyByMenuId.get(menuId);
    return order != null ? order : SortOrder.Name;
  }

  /**
   * 获取当前选中的排序规则（默认按名称排序）
   *
   * @return 排序规则
   */
  public final SortOrder getCurrentSort() {
    SortOrder order = sortKeyByMenuId.get(selectedMenuId);
    return order != null ? order : SortOrder.Name;
  }

  /**
   * 应用排序规则
   */
  public abstract void applySort(SortOrder sortOrder, boolean sortDesc);

  /**
   * 加载数据（子类实现）
   */
  public abstract void loadData();

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // 第二次点击同一按钮切换排序顺序，第一次点击使用默认顺序
    boolean sortDesc =
        itemId == this.selectedMenuId
            ? !this.sortDescending
            : sortFlagByMenuId.containsKey(itemId) ? sortFlagByMenuId.get(itemId) : true;
    // Example: size is selected and ascending. Tapping size again gives descending. Tapping date
    // instead gives its table value, true. An id that is not in the table also gives true.
    this.sortDescending = sortDesc;
    this.selectedMenuId = itemId;

    SortOrder order = getSortByMenuId(itemId);
    TmmsLogger2.debugMessage("onOptionsItemSelected:" + order + ";" + this.sortDescending);
    // 按名称、日期排序不需要权限检查
    if ((order == SortOrder.Size && Build.VERSION.SDK_INT >= 26) || (order.equals(SortOrder.Freq))) {
      // Without access, neither the icons nor sentMenuId change, so onPrepareOptionsMenu keeps
      // showing the previously synced item.
      if (PermissionUtils2.hasUsageStatsAccess(this.getActivity())) {
        this.sentMenuId = this.selectedMenuId;
        AppManagerActivity activity = (AppManagerActivity) this.getActivity();
        activity.updateSortIcons(this.selectedMenuId, this.sortDescending);
      }
    } else {
      this.sentMenuId = this.selectedMenuId;
      AppManagerActivity activity = (AppManagerActivity) this.getActivity();
      activity.updateSortIcons(this.selectedMenuId, this.sortDescending);
    }
    // Runs whether or not access was granted, so the subclass can deal with missing access itself.
    applySort(order, this.sortDescending);
    return true;
  }

  @Override
  public final void onStart() {
    super.onStart();
    // 判断当前页面是否可见，如果可见数据未加载则加载数据
    AppManagerActivity activity = (AppManagerActivity) this.getActivity();
    // Stays false while detached from an activity, so a detached fragment never loads.
    boolean isCurrentTab = false;
    if (activity != null) {
      ViewPager viewPager = activity.viewPager;
      // A missing ViewPager counts as page 0.
      int curTabIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
      isCurrentTab = curTabIndex == this.tabIndex;
    }
    if (isCurrentTab) {
      if (!this.dataLoaded) {
        loadData();
        // Set after loadData returns, so later onStart calls for this fragment instance do not
        // load again.
        this.dataLoaded = true;
      }
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    AppManagerActivity activity = (AppManagerActivity) this.getActivity();

    SortOrder order = getSortByMenuId(selectedMenuId);
    TmmsLogger2.debugMessage("onPrepareOptionsMenu:" + order + ";" + this.sortDescending);
    boolean flag = (order == SortOrder.Size && Build.VERSION.SDK_INT >= 26) || (order.equals(SortOrder.Freq));
    flag = flag && !PermissionUtils2.hasUsageStatsAccess(this.getActivity());

    // Example: frequency is selected but access is not granted, so the icons show sentMenuId, the
    // last item synced with access. In every other case they follow selectedMenuId.
    int menuIdToSet = flag ? this.sentMenuId : this.selectedMenuId;
    activity.updateSortIcons(menuIdToSet, this.sortDescending);
    TmmsLogger2.debugMessage("onPrepareOptionsMenu:" + getSortByMenuId(selectedMenuId));
  }
}
