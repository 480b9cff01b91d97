/*
 * First tab of the app manager. It lists uninstallable apps in an expandable list, shows their
 * count and total size, and sorts them. onCreate sets up the AppUsageLoader scanner, and
 * onCreateView builds the adapter, registers this fragment as the listener of both, subscribes to
 * package add and remove events under job, and wires the uninstall button. loadData clears the
 * adapter, posts to uiHandler and starts the scan on a new thread. Sorts that need usage stats
 * send the user to a permission screen. onActivityResult then either rescans or merges last-used
 * times when stats become available.
 */
package app.apkmanager;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import messaging.AppMessageHandler;
import app.appmanager.AppItem;
import app.prefs.AppPrefs;
import app.runner.ApkChangeListener;
import app.runner.AppUsageLoader;
import app.expandlist.ClickListenerWrapper;

import com.tencent.mmkv.MMKV;
import com.pelsavio.appmanager.ui.AppManagerActivity;
import com.pelsavio.appmanager.ui.PinnedHeaderExpandableListView;
import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CompletableJob;

/**
 * 可卸载应用列表Fragment，实现列表项点击、分组点击、使用情况回调和应用变更监听
 */
@SuppressLint("InflateParams")
public class UninstallFragment extends BaseSortFragment
    implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,

        ApkChangeListener {
  /**
   * Same value as the message code that loadData sends to uiHandler.
   */
  public static final int MSG_UPDATE = 0;

  /**
   * Passed to both event-bus subscriptions in onCreateView and cancelled in onDestroy.
   */
  public final CompletableJob job = CoroutineJobs.createJob();
  /**
   * Packages that a removal event found still known to PackageManager but not installed. They stay
   * in the list until onResume finds they can no longer be looked up.
   */
  public final ArrayList<String> pendingRemovedPackages = new ArrayList<>();

  public PinnedHeaderExpandableListView listView;
  public AppListAdapter adapter;
  public ProgressBar scanProgress;
  public TextView scanNumText;
  public TextView scanSizeText;
  public View noUsageView;
  public View bodyView;
  public AppUsageLoader scanner;
  public PackageMonitor packageMonitor;
  /**
   * Bound to this fragment. loadData and requestRefresh post to it, and onDestroy drops all of its
   * pending messages.
   */
  public final AppMessageHandler uiHandler = new AppMessageHandler(this, 2);

  public Button uninstallButton;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This fragment is ViewPager page 0, the index onStart compares against the current page.
    this.tabIndex = 0;
    // On API 26+ the first sort is by name, descending, instead of the size default, because size
    // sorting on these versions needs usage access.
    if (Build.VERSION.SDK_INT >= 26) {
      selectedMenuId = R.id.menu_sort_by_name;
      this.sortDescending = true;
    }

    scanner = new AppUsageLoader(this.getActivity());
    // The scanner reports back to this fragment as its ApkChangeListener.
    scanner.listener = this;
  }

  /** 更新安装状态回调 */
  @Override
  public final void updateSummary() {
    // 显示已安装软件数目和所占空间大小
    scanNumText.setText("" + adapter.getTotalCount());
    scanSizeText.setText(ViewFinder.formatSize(adapter.getTotalSize()));

    // The count and size are saved to preferences only while the uninstall button is enabled.
    if (this.uninstallButton.isEnabled()) {
      int curAppNum = adapter.getTotalCount();
      MMKV prefs = AppPrefs.sharedPrefs;
      prefs.putInt("app_man_down_app_num", curAppNum);
      prefs.putLong("app_man_down_app_size", adapter.getTotalSize());
    }
  }

  /** 应用排序规则 */
  @Override
  public final void applySort(SortOrder sortOrder, boolean sortDesc) {
    SortOrder order = sortOrder;
    // 没有授权查看使用情况，跳转申请授权
    if (order == SortOrder.Freq) {
      // A missing or empty usage map is treated as having no access. The sort is abandoned and
      // AllowPermissionsActivity is opened with request code 12031, which onActivityResult watches
      // for.
      Map<String, UsageStats> usageStatsMap = this.scanner.usageStatsMap;
      if (usageStatsMap == null || usageStatsMap.isEmpty()) {
        Intent intent = new Intent(this.getActivity(), AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_app_manager_freq");
        this.startActivityForResult(intent, 12031);
        return;
      }
    } else if (order == SortOrder.Size && Build.VERSION.SDK_INT >= 26) {
      Map<String, UsageStats> usageStatsMap = this.scanner.usageStatsMap;
      if (usageStatsMap == null || usageStatsMap.isEmpty()) {
        Intent intent = new Intent(this.getActivity(), AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_app_manager_freq");
        this.startActivityForResult(intent, 12031);
        return;
      }
    } else {
      // Only orders that need no usage stats hide noUsageView here.
      noUsageView.setVisibility(View.GONE);
    }

    bodyView.setVisibility(View.VISIBLE);

    // 实现排序和刷新列表
    TmmsLogger2.debugMessage("mAdapter refresh:" + order + ";" + sortDesc);
    // Reached only when the order needs no stats or usable stats are already loaded.
    adapter.sortBy(order, sortDesc);
  }

  @Override
  public final void loadData() {
    if (this.adapter != null) {
      // Existing rows are cleared before the new scan starts.
      adapter.clearItems();
    }
    if (uiHandler != null) {
      uiHandler.obtainMessage(0).sendToTarget();
    }

    if (this.scanner != null) {
      // Set before the scan thread starts. onDestroy sets it back to false.
      scanner.queriedUsageStats = true;
      // The scanner runs on a new background thread, not on the main thread.
      new Thread(new androidx.activity.ThreadJobs(scanner, 23)).start();
    }
  }

  /**
   * Activity结果回调处理，处理权限申请结果
   *
   * @param requestCode 请求码
   * @param resultCode 结果码
   * @param data 返回数据
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    TmmsLogger2.errorMessage(
        ("requestCode: " + requestCode + ", resultCode: " + resultCode)
            + ";"
            + this.selectedMenuId
            + ";"
            + this.sortDescending);
    // 从使用情况授权页面返回时需查询使用情况
    if (requestCode == 12031) {
      // Stats are queried again on return regardless of resultCode. An empty or null result
      // changes nothing.
      Map<String, UsageStats> usageStats = scanner.queryUsageStats(getActivity());
      if (usageStats != null && !usageStats.isEmpty()) {
        // 高版本排序需要重新扫描
        if (Build.VERSION.SDK_INT >= 26) {
          this.loadData();
        } else {
          // 更新最近使用时间，排序根据最近使用时间排序
          AppListAdapter adapter = this.adapter;
          if (!usageStats.isEmpty()) {
            // Below API 26 no rescan happens. Each AppItem in every group keeps the later of its
            // stored lastUsedTime and the stats' getLastTimeUsed, and packages with no stats entry
            // are left unchanged.
            int groupCount = adapter.groups.size();
            int groupPos = 0;
            // The count checks keep the do-while loops from reading index 0 of an empty group or
            // child list.
            if (groupCount > 0) {
              do {
                int childCount = ((List) adapter.childLists.get(groupPos)).size();
                int childPos = 0;
                if (childCount > 0) {
                  do {
                    List<AppItem> childList = (List<AppItem>) adapter.childLists.get(groupPos);
                    AppItem appItem = childList.get(childPos);
                    // 获取指定包名的使用统计
                    String packageName = appItem.pkgName;
                    UsageStats usageStat = (UsageStats) usageStats.get(packageName);
                    if (usageStat != null) {
                      // 取最大值（最新使用时间）赋值给最后使用时间已安装app
                      long previousTime = appItem.lastUsedTime;
                      long lastUsedTime = usageStat.getLastTimeUsed();
                      // Example: a stored 1000 and a stats value of 1500 give 1500, while a stored
                      // 2000 with 1500 keeps 2000.
                      appItem.lastUsedTime = Math.max(previousTime, lastUsedTime);
                    }
                    childPos++;
                  } while (childPos < childCount);
                }
                groupPos++;
              } while (groupPos < groupCount);
            }
          }

          // Icons are refreshed and the list is re-sorted only when frequency is the selected
          // sort. Other sorts pick up the new times the next time they sort.
          if (this.getCurrentSort() == SortOrder.Freq) {
            AppManagerActivity activity = (AppManagerActivity) this.getActivity();
            activity.updateSortIcons(selectedMenuId, this.sortDescending);
            this.applySort(this.getCurrentSort(), this.sortDescending);
          }
        }
      }
    }
  }

  /**
   * 创建视图
   *
   * @param inflater 布局填充器
   * @param container 父容器
   * @param savedInstanceState 保存的实例状态
   * @return 填充后的视图
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, so the root's layout parameters are not resolved against the
    // container.
    View rootView = inflater.inflate(R.layout.app_uninstall_fragment_layout, null);
    listView = rootView.findViewById(R.id.listview_uninstall);
    scanProgress = rootView.findViewById(R.id.progressbar_scan);
    scanNumText = rootView.findViewById(R.id.tv_scan_num);
    scanSizeText = rootView.findViewById(R.id.tv_scan_size);
    noUsageView = rootView.findViewById(R.id.layout_no_usage);
    bodyView = rootView.findViewById(R.id.layout_body);
    bodyView.setVisibility(View.VISIBLE);
    noUsageView.setVisibility(View.GONE);
    adapter = new AppListAdapter(this);
    // The adapter also reports to this fragment as its change listener.
    adapter.changeListener = this;
    listView.setAdapter(adapter);
    listView.setOnHeaderUpdateListener(null);
    listView.setOnChildClickListener(this);
    listView.setOnGroupClickListener(this);

    packageMonitor = new PackageMonitor();
    // Registered here and unregistered in onDestroyView, so each monitor lives only as long as one
    // view.
    packageMonitor.register(getActivity());
    EventBus bus = CoroutineJobs.getEventBus();

    // Kind 0 handles added packages and kind 1 handles removed ones. Both subscriptions run under
    // job, which onDestroy cancels.
    PackageEventListener listener = new PackageEventListener(this, 0);
    bus.subscribe(job, PackageAddedEvent.class, listener);

    bus = CoroutineJobs.getEventBus();
    listener = new PackageEventListener(this, 1);
    bus.subscribe(job, PackageRemovedEvent.class, listener);

    // Expands every group the list reports at the moment the view is built.
    int groupCount = listView.getCount();
    for (int i = 0; i < groupCount; i++) {
      listView.expandGroup(i);
    }

    this.uninstallButton = rootView.findViewById(R.id.uninstall_btn);
    // Clicks reach a DispatchClickListener of kind 2 bound to this fragment, passing through
    // ClickListenerWrapper.
    this.uninstallButton.setOnClickListener(
        new ClickListenerWrapper(
            new DispatchClickListener(UninstallFragment.this, 2)));

    return rootView;
  }

  /** 销毁Fragment */
  @Override
  public final void onDestroy() {
    if (scanner != null) {
      // Undoes the flag that loadData set.
      scanner.queriedUsageStats = false;
    }

    if (uiHandler != null) {
      // A null token removes every pending message and callback, so no queued update is handled
      // after destruction.
      uiHandler.removeCallbacksAndMessages(null);
    }
    CoroutineJobs.cancelJob(job);
    super.onDestroy();
  }

  /** 刷新消息 */
  public final void requestRefresh() {
    // Posts message code 2. How it is handled is up to AppMessageHandler.
    uiHandler.obtainMessage(2).sendToTarget();
  }

  /**
   * 子项点击回调
   *
   * @param parent 可扩展列表视图
   * @param v 点击的视图
   * @param groupPosition 分组位置
   * @param childPosition 子项位置
   * @param id 子项ID
   * @return 是否处理了点击事件
   */
  @Override
  public final boolean onChildClick(
      ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Tapping a row flips its checkbox, which fires the row's checked-change listener if one is
    // attached. A row with no holder tag is ignored, but the click is still consumed.
    AppItemViewHolder holder = (AppItemViewHolder) v.getTag();
    if (holder != null) {
      CompoundButton checkBox = holder.checkBox;
      checkBox.setChecked(!checkBox.isChecked());
    }
    return true;
  }

  /** 视图销毁时回调 */
  @Override
  public final void onDestroyView() {
    if (packageMonitor != null) {
      // Pairs with register in onCreateView. A later view creates and registers a fresh monitor.
      packageMonitor.unregister();
    }
    super.onDestroyView();
  }

  /**
   * 分组点击回调
   *
   * @param parent 可扩展列表视图
   * @param v 点击的视图
   * @param groupPosition 分组位置
   * @param id 分组ID
   * @return 是否处理了点击事件
   */
  @Override
  public final boolean onGroupClick(
      ExpandableListView parent, View v, int groupPosition, long id) {
    // Returning true consumes the click, so tapping a header never collapses or expands its group.
    return true;
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    // Defers to BaseSortFragment, which syncs the activity's sort icons.
    super.onPrepareOptionsMenu(menu);
  }

  /** Resume时检查待移除的应用是否真的被移除 */
  @Override
  public final void onResume() {
    // 移除掉待移除的应用中已经真正被移除的
    ArrayList<String> toBeRemovedPackages = new ArrayList<>();
    // Each pending package is looked up with the same flags as the removal handler. A
    // NameNotFoundException means the package is fully gone, so it leaves the adapter and is
    // marked for removal from the pending list.
    for (String packageName : this.pendingRemovedPackages) {
      PackageManager pm = AppUtils2.getPackageManager();
      try {
        // 尝试获取包信息，如果抛出异常表明应用已被移除
        pm.getPackageInfo(packageName, 8704);
      } catch (PackageManager.NameNotFoundException e) {
        adapter.removeApp(packageName);
        toBeRemovedPackages.add(packageName);
      }
    }

    // Removal waits until after the loop, because removing from pendingRemovedPackages while
    // iterating it would throw ConcurrentModificationException.
    this.pendingRemovedPackages.removeAll(toBeRemovedPackages);
    toBeRemovedPackages.clear();
    super.onResume();
  }
}
