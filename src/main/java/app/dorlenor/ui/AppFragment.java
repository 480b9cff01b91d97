/*
 * Shows a retained RecyclerView list of apps, a VPN header row, a level row and an optional demo
 * row, and keeps it in step with the protection check and VPN status. Static helpers read packages
 * from either appStatusMap or packageList. Each enabled, installed one becomes an AppListItem
 * passed to handler as message 1 instead of being added to items directly, while missing or
 * disabled ones get a preference cleared. Lifecycle callbacks pair EventBus.b().k(this) in
 * onCreate with EventBus.b().m(this) in onDestroy, start a TaskRunner thread once the activity
 * exists, and refresh rows on resume and on TabEvent messages. Scroll positions recorded by
 * updateScrollPosition feed the lost-VPN tip check and the header-position check.
 */
package app.dorlenor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.wtp.contentshield.PromotionActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.WrapContentLinearLayoutManager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.callblock.listeners.ListItemAdapter;
import bus.EventDispatcher;
import app.core2.AppLogger;
import app.core2.AppUtils2;
import app.protection.whitelist.DeviceCapabilities;
import dialog.AlertDialogBuilder;
import app.main.IntBox;
import header.VpnHeaderInfo;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import l4.AppInfo;
import app.notify.NotifyHelpers;
import app.prefs.AppPrefs;
import app.parentalcontrol.ParentalControlPrefs;
import perf.config.SizedHashMap;
import tutorial.TaskRunner;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.shield.LaunchSource;
import app.shield.VpnUtil;
import app.wtp.TabEvent;

public class AppFragment extends Fragment {

    /**
     * Records the first and last visible rows of view into the fragment, then pulls lastVisiblePos
     * back by the rows hidden under the top area; a null view or a layout manager that is not a
     * LinearLayoutManager leaves the positions unchanged.
     */
    public static void updateScrollPosition(AppFragment fragment, RecyclerView view) {
        if (view != null) {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                fragment.lastVisiblePos = manager.findLastVisibleItemPosition();
                fragment.firstVisiblePos = manager.findFirstVisibleItemPosition();
                int lastVisible = fragment.lastVisiblePos;
                int topHeight = fragment.topVisibleHeight;
                // Example: itemHeight 100, topVisibleHeight 250 and last visible 12 give (90 +
                // 250) / 100 = 3, so lastVisiblePos becomes 9; with the defaults itemHeight 1 and
                // topVisibleHeight 0 the result is 0 and nothing is removed. itemHeight must stay
                // nonzero or the integer division throws.
                int height = fragment.itemHeight;
                // leave out the items covered by the visible top area
                fragment.lastVisiblePos = lastVisible - (height * 9 / 10 + topHeight) / height;
            }
        }
    }

    /**
     * Walks the package source chosen by fromStatusMap and reports each usable package as a row; a
     * null or empty source does nothing.
     */
    public static void loadApps(AppFragment fragment, boolean fromStatusMap) {
        PackageManager packageManager = fragment.packageManager;
        Collection collection;
        if (fromStatusMap) {
            collection = fragment.appStatusMap.keySet();
        } else {
            collection = fragment.packageList;
        }
        if (collection != null && collection.size() != 0) {
            for (String packageName : (Collection<String>) collection) {
                PackageInfo info = null;
                try {
                    // A lookup that throws, such as for a package that is not installed, leaves
                    // info null and routes the package to the clearing branches below.
                    info = packageManager.getPackageInfo(packageName, 64);
                } catch (Exception e) {
                    // not installed
                }
                AppInfo appInfo = new AppInfo(2);
                appInfo.packageName = packageName;
                // Both flags carry fromStatusMap; getEnabledPackages relies on isSystem to pick
                // out rows that came from the status map.
                appInfo.isSystem = fromStatusMap;
                appInfo.isVpn = fromStatusMap;
                ApplicationInfo applicationInfo;
                // Disabled applications are handled exactly like missing ones.
                if (info != null && (applicationInfo = info.applicationInfo) != null && applicationInfo.enabled) {
                    // Apps from the status map are shown only when not marked added or removed, or
                    // when their live status differs from the stored one. Anything else is logged
                    // and skipped.
                    // Apps from the status map (the VPN-supported apps) are shown when their
                    // source is known; an entry without a source is logged and skipped.
                    if (!fromStatusMap || fragment.appStatusMap.get(packageName) != null) {
                        // Reached for every enabled package from packageList, and for status-map
                        // packages whose stored LaunchSource is non-null.
                        appInfo.installed = true;
                        appInfo.icon = info.applicationInfo.loadIcon(packageManager);
                        try {
                            // A label that fails to load falls back to the package name so the row
                            // still has text.
                            appInfo.label = info.applicationInfo.loadLabel(packageManager).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            appInfo.label = appInfo.packageName;
                        }
                        AppListItem item = new AppListItem(appInfo);
                        // The row goes to handler as message 1 rather than into items here;
                        // continue skips the preference clearing at the bottom of the loop.
                        fragment.handler.obtainMessage(1, item).sendToTarget();
                        continue;
                    }
                    // A status-map package with a null entry: if its VPN preference is already off
                    // the loop moves on, otherwise control falls through and turns "vpn_" plus the
                    // package name off.
                    AppLogger.infoTagged("AppFragment", "ignored: " + fragment.appStatusMap.get(packageName) + ", " + packageName);
                    if (!ParentalControlPrefs.isVpnEnabledFor(packageName)) {
                        continue;
                    }
                } else if (!fromStatusMap) {
                    // Missing or disabled packages from packageList get their plain package-name
                    // key set to false; from the status map they fall through to the "vpn_" key
                    // instead.
                    ParentalControlPrefs.prefs.putBoolean(packageName, false);
                    continue;
                }
                // Example: a status-map package that is not installed reaches here with info null
                // and gets "vpn_" plus its name set to false.
                ParentalControlPrefs.prefs.putBoolean("vpn_" + packageName, false);
            }
        }
    }

    /**
     * Builds a header row of the given kind holding whether the VPN is connected at this moment
     * and queues it through handler like the app rows.
     */
    public static void postVpnHeader(AppFragment fragment, ItemKind type) {
        VpnHeaderInfo header = new VpnHeaderInfo(6);
        header.type = type;
        header.vpnEnabled = VpnUtil.isVpnConnected();
        AppListItem item = new AppListItem(header);
        fragment.handler.obtainMessage(1, item).sendToTarget();
    }

    /**
     * Only ItemKind.VPN selects the VPN title and message; every other kind gets the accessibility
     * texts.
     */
    public static void showRequiredDialog(AppFragment fragment, ItemKind type) {
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.context);
        ItemKind vpn = ItemKind.VPN;
        builder.setTitle(type == vpn ? R.string.vpn_required : R.string.a11y_required);
        builder.setMessage(type == vpn ? R.string.vpn_notify : R.string.a11y_notify);
        builder.setPositiveButton(R.string.ok, new FragmentDialogClickListener(fragment, 0));
        builder.show();
    }

    /**
     * Both attach overloads store the same reference in context, which showRequiredDialog uses to
     * build its dialog.
     */
    @Override
    public final void onAttach(Context activity) {
        AppLogger.debugTagged("AppFragment", "onAttach context, " + this);

        super.onAttach(activity);

        context = activity;
    }

    @Override
    public final void onAttach(Activity activity) {
        AppLogger.debugTagged("AppFragment", "onAttach activity, " + this);

        super.onAttach(activity);

        context = activity;
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
    	AppLogger.debugTagged("AppFragment", "onCreate");

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps items, demoItem and levelItem across configuration changes
        // while the view is rebuilt.
        this.setRetainInstance(true);
        // Paired with EventBus.b().m(this) in onDestroy.
        EventBus.b().k(this);
    }

    @Override
	public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppLogger.debugTagged("AppFragment", "onActivityCreated, " + this);

        // Seeding vpnEnabled here means onStatusChanged only notifies the adapter when the check
        // result later differs.
        vpnEnabled = NotifyHelpers.canRunFraudCheck();

        AppLogger.debugTagged("AppFragment", "initData, " + this);

        // The preference defaults to true when DeviceCapabilities does not report an existing
        // user, so those users see PromotionActivity; others get a wait dialog only when
        // accessibility is enabled.
        if (AppPrefs.preferences.getBoolean("first_use_cs", !DeviceCapabilities.isExistingUser())) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, PromotionActivity.class);
            intent.putExtra("EXTRA_SHOW_MIGRATE", false);
            activity.startActivity(intent);
        } else {
            if (PermissionUtils2.isAccessibilityEnabled()) {
                AppLogger.warnTagged("AppFragment", "show progress dialog");
                progressDialog = AppUtils.showProgressDialog(getActivity(), getString(R.string.wait));
            }
        }

        // The TaskRunner thread starts in both branches.
        new Thread(new TaskRunner(this, 6)).start();
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        AppLogger.debugTagged("AppFragment", "onCreateView");

        // Reset each time the view is rebuilt, so onResume may show the wait dialog again.
        progressShown = false;

		View v = inflater.inflate(R.layout.wtp_tab_fragment, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.id_child_scroll);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager());
		this.adapter = new ListItemAdapter(this, getActivity(), R.layout.wtp_app_item, items, 9);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new androidx.recyclerview.widget.ListScrollListener(this, 3));

        // Here the demo row is appended after any retained rows, while onStatusChanged and
        // showDorleNorDemo insert it at index 0; the demoItem null check keeps a rebuilt view from
        // adding a second copy.
        if (NotifyHelpers.canRunFraudCheck() && AppPrefs.preferences.getBoolean("first_show_feature_demo_tip", true)
                && AppUtils.isAppInstalled(getActivity(), "com.android.chrome")
                && ParentalControlPrefs.isFlagOn("com.android.chrome") && demoItem == null) {
            demoItem = new AppListItem();
            items.add(demoItem);
        }

        // The level row is appended only once. Because items is retained, a recreated view reuses
        // the existing row.
        if (levelItem == null) {
            levelItem = new AppListItem(ParentalControlPrefs.getWrsLevel());
            items.add(levelItem);
        }

		return v;
	}

    @Override
    public final void onResume() {
        AppLogger.debugTagged("AppFragment", "onResume");

        super.onResume();

        // The result only drives this log line; the call itself may latch lostVpnTipPrepared, with
        // adjust 1 excluding the last visible row.
        if (prepareLostVpnTip(1, "onResume")) {
            AppLogger.infoTagged("AppFragment", "needToShowLostVpnTip in onResume");
        }

        // vpnHeaderIndex stays -1 until a header row is known, so no refresh is requested before
        // that.
        if (vpnHeaderIndex >= 0) {
            adapter.notifyItemChanged(vpnHeaderIndex);
        }

        onStatusChanged();

        // The isShowing check keeps a second wait dialog from stacking on one already visible.
        if (!progressShown && NotifyHelpers.canRunFraudCheck()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = AppUtils.showProgressDialog(getActivity(), getString(R.string.wait));
            }
        }
    }

    @Override
    public final void onStop() {
        AppLogger.debugTagged("AppFragment", "onStop");

        // Compares the enabled status-map packages with VpnUtil.selectedApps as sets, so order and
        // duplicates do not matter; enabled [a] against selected [a, b] posts IntBox(1), while [a,
        // b] against [b, a] posts nothing, and a null selectedApps posts nothing.
        if (VpnUtil.isVpnConnected()) {
            final ArrayList enabled = getEnabledPackages();
            AbstractCollection selected = VpnUtil.selectedApps;
            if (selected != null && (!enabled.containsAll(selected) || !selected.containsAll(enabled))) {
                EventDispatcher.getInstance().post(new IntBox(enabled.size()));
            }
        }

        super.onStop();
    }

	@Override
	public final void onDetach() {
    	AppLogger.debugTagged("AppFragment", "onDetach, " + this);

        super.onDetach();
	}

	@Override
	public final void onDestroy() {
    	AppLogger.debugTagged("AppFragment", "onDestroy");

        // A null token removes every pending message and callback, so queued rows and a
        // PopupShowTask still waiting on its 500 ms delay never run after destroy.
        handler.removeCallbacksAndMessages(null);

        if (popupWindow != null && popupWindow.isShowing()) {
        	popupWindow.dismiss();
        }

        AppUtils.dismissDialog(progressDialog);

        super.onDestroy();
        EventBus.b().m(this);
	}

    /**
     * Re-evaluates the demo row, the enabled state and the disabling mask; it uses adapter and
     * recyclerView, so it expects onCreateView to have run.
     */
    public final void onStatusChanged()
    {
        AppLogger.debugTagged("AppFragment", "onStatusChanged");
        if (NotifyHelpers.canRunFraudCheck() && AppPrefs.preferences.getBoolean("first_show_feature_demo_tip", true)
                && AppUtils.isAppInstalled(getActivity(), "com.android.chrome")
                && ParentalControlPrefs.isFlagOn("com.android.chrome")) {
            if (demoItem == null) {
                demoItem = new AppListItem();
                items.add(0, demoItem);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (demoItem != null) {
                items.remove(demoItem);
                adapter.notifyDataSetChanged();
            }
        }

        // The adapter is redrawn only when the check result really differs from the stored one.
        if (NotifyHelpers.canRunFraudCheck() != vpnEnabled) {
            AppLogger.infoTagged("AppFragment", "onStatusChanged, really changed");
            vpnEnabled = NotifyHelpers.canRunFraudCheck();
            adapter.notifyDataSetChanged();
    	}

        // View.setForeground is used only from API 23; the mask drawable covers the list while the
        // check is off.
        if (Build.VERSION.SDK_INT >= 23) {
            recyclerView.setForeground(vpnEnabled ? null : getResources().getDrawable(R.drawable.img_disable_mask));
        }
    }

    /**
     * Collects package names from rows whose AppInfo has isSystem set, which loadApps sets for
     * status-map packages, keeping those whose VPN preference is on; with no rows it returns an
     * empty list.
     */
    public final ArrayList getEnabledPackages() {
        ArrayList enabledPackages = new ArrayList<>();
        if (items != null && items.size() > 0) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                AppListItem listItem = (AppListItem) iterator.next();

                if (listItem.appInfo != null && listItem.appInfo.isSystem) {
                    if (ParentalControlPrefs.isVpnEnabledFor(listItem.appInfo.packageName)) {
                        enabledPackages.add(listItem.appInfo.packageName);
                    }
                }
            }
        }

        return enabledPackages;
    }

    public final boolean needToShowLostVpnTip() {
        // The tip is wanted only when it is not disabled, the VPN preference is on, the VPN is
        // neither connected nor active, and the state is none of 1, 2 or 4.
        if (!vpnTipDisabled && ParentalControlPrefs.isVpnEnabled()
                && !VpnUtil.isVpnConnected()
                && !VpnUtil.isVpnActive()) {
            int state = VpnUtil.getVpnState();
            if (state != 1 && VpnUtil.getVpnState() != 2 && VpnUtil.getVpnState() != 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires at most once, since lostVpnTipPrepared latches. It needs a bound adapter and the
     * header row inside the visible range minus adjust.
     */
    public final boolean prepareLostVpnTip(int adjust, String oncode) {
        AppLogger.debugTagged("AppFragment", "prepareLostVpnTip for : " + oncode + ", lostVpnTipPrepared: " + lostVpnTipPrepared + ", needToShowLostVpnTip: " + needToShowLostVpnTip() + ", isVpnHeaderInScreen: " + (vpnHeaderIndex >= 0 && vpnHeaderIndex >= firstVisiblePos && vpnHeaderIndex <= lastVisiblePos - adjust));

        // Example: firstVisiblePos 2, lastVisiblePos 8 and adjust 1 accept a header at index 2
        // through 7.
        if (!lostVpnTipPrepared && adapter != null && needToShowLostVpnTip() &&
                        (vpnHeaderIndex >= 0 && vpnHeaderIndex >= firstVisiblePos && vpnHeaderIndex <= lastVisiblePos - adjust)) {
            AppLogger.infoTagged("AppFragment", "Prepared LostVpnTip for " + oncode);

            lostVpnTipPrepared = true;
            return true;
        }

        return false;
    }

    /**
     * On first demo use with no demo row yet, the row is inserted at the top; otherwise, including
     * when the row already exists, DorleNorDemoActivity is launched with the given context.
     */
    public final void showDorleNorDemo(Context context) {
        if (AppPrefs.preferences.getBoolean("first_show_feature_demo_tip", true) && demoItem == null) {
            demoItem = new AppListItem();
            items.add(0, demoItem);
        } else {
            final Intent intent = new Intent(context, DorleNorDemoActivity.class);
            context.startActivity(intent);
        }

        // The adapter is still null if this runs before onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TabEvent event) {
		// Empty or null event names are ignored.
		final String msg = event.eventName;
		if (TextUtils.isEmpty(msg))
			return;

        if (msg.equals("EV_STATUS_CHANGED")) {
			onStatusChanged();
		} else if (msg.equals("EV_VPN_CHANGED")) {
            // The return value is unused; only the latch may change.
            prepareLostVpnTip(1, msg);
            if (vpnHeaderIndex >= 0) {
                adapter.notifyItemChanged(vpnHeaderIndex);
            }

            // Refreshes the rows after the header with a payload; with the header at 3 and 10 rows
            // the range is indices 4 to 8, so the last row is not included.
            adapter.notifyItemRangeChanged(vpnHeaderIndex + 1, items.size() - vpnHeaderIndex - 2, new Object());
        } else if (msg.equals("EV_TOP_VISIBLE_HEIGHT")) {
            // For this event the height travels in the tabId field; updateScrollPosition uses it.
            topVisibleHeight = event.tabId;
        }
    }

    /**
     * Compares rows from the first visible position to the header with rows from the header to the
     * last visible position; first 2, header 5, last 6 gives 3 against 1, so true, and a tie
     * returns false.
     */
    public final boolean isVpnHeaderMostlyAbove() {
        int aboveItems = vpnHeaderIndex - firstVisiblePos;
        int belowItems = lastVisiblePos - vpnHeaderIndex;
        AppLogger.infoTagged("AppFragment", "VpnHeader, aboveItems: " + aboveItems + ", belowItems: " + belowItems);
        return aboveItems > belowItems;
    }

    /**
     * The popup is shown through PopupShowTask 500 ms later on handler; onDestroy discards it if
     * it is still pending.
     */
    public final synchronized void showPopupWindow(final View anchorView, final boolean above, final boolean top) {
        AppLogger.debugTagged("AppFragment", "showPopupWindow, delay: " + 500);

        handler.postDelayed(new PopupShowTask(this, anchorView, above, top), 500);
    }

    public static final int INIT_FLAG = 0;
    public SizedHashMap<String, LaunchSource> appStatusMap;
    public List packageList;
    public ListItemAdapter adapter;
    public int lastVisiblePos;
    public int firstVisiblePos;
    public final ArrayList items = new ArrayList();
    public final PackageManager packageManager = AppUtils2.getPackageManager();
    public RecyclerView recyclerView;
    public Context context = null;
    public boolean vpnEnabled = false;
    public PopupWindow popupWindow = null;
    public boolean lostVpnTipPrepared = false;
    public boolean vpnTipDisabled = false;
    /**
     * -1 until a header row index is set.
     */
    public int vpnHeaderIndex = -1;
    public ProgressDialog progressDialog = null;
    public boolean progressShown = false;
    public int topVisibleHeight = 0;
    /**
     * Starts at 1, not 0, because updateScrollPosition divides by it.
     */
    public int itemHeight = 1;
    public AppListItem demoItem = null;
    /**
     * Created once in onCreateView, holding the level read from ParentalControlPrefs at that
     * moment.
     */
    private AppListItem levelItem = null;
    /**
     * Receives message 1 rows from loadApps and postVpnHeader and runs the delayed popup task.
     */
    public final ItemListHandler handler = new ItemListHandler(this);
}
