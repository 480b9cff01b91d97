/*
 * Event-bus callback that keeps UninstallFragment's list in step with package changes. Kind 0
 * handles PackageAddedEvent, and every other kind handles PackageRemovedEvent, matching the two
 * subscriptions made in onCreateView. Both paths first remove the package from the adapter. They
 * then rebuild an AppItem from PackageManager data through the fragment's scanner and add it back
 * when that succeeds. Each call returns the Unit instance that the Callback contract expects.
 */
package app.apkmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import functions.Callback;
import runtime.UnitValue;
import app.appmanager.AppItem;

import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;

/**
 * 包变化事件监听器
 */
public final class PackageEventListener implements Callback {

  public final int kind;
  public final UninstallFragment fragment;

  public PackageEventListener(UninstallFragment frag, int kind) {
    super();
    this.kind = kind;
    this.fragment = frag;
  }

  @Override
  public final Object invoke(Object event) {
    UnitValue result = UnitValue.INSTANCE;
    switch (kind) {
      /**
       * 包添加事件回调
       *
       * @param event 包添加事件，包含包名和原因
       * @return 单位值（表示Kotlin中的Unit类型）
       */
      case 0:
        PackageAddedEvent event0 = (PackageAddedEvent) event;
        String pkg = event0.packageName;
        TmmsLogger2.debugMessage("onPackageAdded: " + pkg + ", reason: " + event0.reason);
        // Events about this app's own package are ignored.
        if (!pkg.equals(fragment.getActivity().getPackageName())) {
          PackageManager pm = AppUtils2.getPackageManager();
          try {
            // 先从列表移除，再添加防止重复
            fragment.adapter.removeApp(pkg);
            // 根据包名获取包信息
            PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
            // 创建应用项
            AppItem entry = fragment.scanner.buildAppInfo(pkgInfo);
            // buildAppInfo may return null, in which case the package stays out of the list.
            if (entry != null) {
              // 添加到适配器
              fragment.adapter.addEntry(entry, true);
            }
          } catch (Exception ex) {
            // A failed lookup, for example when the package is already gone again, leaves it
            // removed from the list.
            ex.printStackTrace();
            TmmsLogger2.warnMessage("onPackageAdded: " + pkg + " is not found");
          }
        }
        return result;
      /**
       * 包移除事件回调
       *
       * @param event 包移除事件，包含包名和原因
       * @return 单位值（表示Kotlin中的Unit类型）
       */
      default:
        PackageRemovedEvent event1 = (PackageRemovedEvent) event;
        String pkgName = event1.packageName;
        int reason = event1.reason;
        TmmsLogger2.debugMessage("onPackageRemoved: " + pkgName + ", reason: " + reason);
        // 先移除，再查询该包是否仍可获取到
        fragment.adapter.removeApp(pkgName);
        // For reason 1 the removal stands. For any other reason the package is looked up again,
        // and if it is still known but no longer counts as installed, it is re-added and queued in
        // pendingRemovedPackages for onResume to check.
        if (reason != 1) {
          PackageManager pm = AppUtils2.getPackageManager();
          try {
            // Uses the same flags value as onResume, so both checks see the same packages. A
            // failed lookup is swallowed, leaving the package out of the list.
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 8704);
            // 重新添加
            AppItem entry = fragment.scanner.buildAppInfo(pkgInfo);
            if ((entry != null) && !entry.isInstalled()) {
              fragment.pendingRemovedPackages.add(pkgName);
              fragment.adapter.addEntry(entry, true);
            }
          } catch (Exception ex) {
          }
        }
        return result;
    }
  }
}
