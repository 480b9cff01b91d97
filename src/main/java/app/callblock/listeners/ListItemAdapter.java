/*
 * Binds rows for many different list screens through one RecyclerView adapter. The constructor
 * fixes a viewType code and an owner activity or fragment, and bindItem switches on that code to
 * cast both the item and the owner to that screen's types before filling the row's views. Codes 2,
 * 3 and 10 carry Integer items and go on to bindIntegerItem, which switches on viewType again. The
 * item and owner must match the code, or the casts throw at bind time. Many branches read or write
 * owner state (selection sets, stored heights, header positions), so binding depends on the
 * owner's current fields.
 */
package app.callblock.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pelsavio.callblock.ui.CallblockHistoryActivity;
import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.MultiActionClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.SendLogsActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.WebsiteFilterCategoryActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanHistoryActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.TrustAppListActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.UpdateLog;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpTrustedWifiActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.uicomponent.BaseListActivity;

import app.icon.AppUtils;
import callbacks.WhiteListObserver;
import dbutil.CursorColumns;
import app.protection.scam.CheckChangeListener;
import app.expandlist.ClickListenerWrapper;
import app.apkmanager.DispatchClickListener;
import app.ui.handlers.ClickHandler;
import hashing.HashUtils;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import observers.BlackListObserver;
import app.parentalcontrol.ParentalControlPrefs;
import app.prefs.AppPrefs;
import recycler.AppViewHolder;
import recycler.RecyclerItemAdapter;
import app.scan.entry.ScanRecord;
import app.scan.entry.TimedEntry;
import app.scan.entry.TrustAppItem;
import switches.SwitchChangeListener;
import app.runner.TaskRunnable;
import app.wifi3.Entry;
import app.urlpattern.IconConstants;
import app.lifecycle.MemoryUtils;
import app.shield.VpnUtil;
import app.dorlenor.ui.ToggleCheckListener;
import app.dorlenor.ui.AppFragment;
import app.dorlenor.ui.AppListItem;
import app.dorlenor.ui.DemoClickListener;
import dorlenor.HeaderClickListener;
import app.dorlenor.ui.ItemKind;
import app.dorlenor.ui.ProtectLevelClickListener;
import app.dorlenor.ui.FeatureDemoTipDismissListener;
import app.dorlenor.ui.WtpNavClickListener;
import app.dorlenor.ui.WtpOptionFragment;
import app.lock.WebsiteFilterFragment;
import app.cache.entry.BwListEntry;
import app.cache.entry.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ListItemAdapter extends RecyclerItemAdapter {
    /**
     * Fixed for the adapter's lifetime, so every row this adapter binds goes through the same
     * branch of bindItem.
     */
    public final int viewType;
    /**
     * Held as Object so that both activities and fragments can own the adapter; each branch casts
     * it to the type its code expects.
     */
    public final Object owner;

    /**
     * Passes no initial data list to the base adapter, unlike the other constructor; the owner is
     * restricted to a BaseListActivity.
     */
    public ListItemAdapter(BaseListActivity owner, Context context, int resource, int viewType) {
        super(context, resource);
        this.viewType = viewType;
        this.owner = owner;
    }

    /**
     * Hands the layout resource and an initial list to the base adapter; the owner may be a
     * fragment here, as codes 3, 9 and 10 require.
     */
    public ListItemAdapter(Object owner, Context context, int resId, List datas, int viewType) {
        super(resId, context, datas);
        this.viewType = viewType;
        this.owner = owner;
    }

    /**
     * Fills one row. Only code 9 looks at payloads: a non-empty payload list refreshes just the
     * checkbox drawable. Every other code rebinds its views in full on each call, so the text and
     * visibility of a recycled holder are overwritten.
     */
    @Override
    public final void bindItem(AppViewHolder holder, Object item, List payloads) {
        switch (viewType) {
            case 5: {
                TrustAppItem dataItem = (TrustAppItem) item;
                TrustAppListActivity activity = (TrustAppListActivity) owner;
                int i = TrustAppListActivity.DEFAULT_FLAG;
                // The activity sets the row background itself; the adapter only fills in the
                // texts.
                activity.updateItemBackground(holder, dataItem);
                String title = "";
                String title2 = "";
                // State 1 shows a version line plus primary text, state 2 only secondary text, and
                // any other state leaves both labels empty.
                // The row's kind is the entry's file type: 1 an installed app (its version and
                // name), 2 a file on storage (its path).
                if (dataItem.fileType == 1) {
                    title = activity.getString(R.string.scansversion) + dataItem.versionName;
                    title2 = dataItem.appName;
                } else if (dataItem.fileType == 2) {
                    title2 = dataItem.filePath;
                }
                holder.setText(R.id.base_tv_11, title2);
                TextView tvPath = (TextView) holder.getView(R.id.base_tv_21);
                tvPath.setText(title);
                // When title is empty, as for file entries, the second line is collapsed with GONE
                // rather than left as a blank gap.
                tvPath.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                // This screen does not use the third label, so it is hidden; the codes 4, 6, 7 and
                // the default branch do the same.
                holder.setVisibility(R.id.base_tv_12, View.GONE);
            }
            break;

            case 7: {
                BwListEntry dataItem = (BwListEntry) item;
                WtpBWListActivity activity = (WtpBWListActivity) owner;
                int i = WtpBWListActivity.DEFAULT_VALUE;
                activity.updateItemBackground(holder, dataItem);
                // Block or allow list row: the entry name goes on the first line and its URL on
                // the second.
                holder.setText(R.id.base_tv_11, dataItem.name);
                holder.setText(R.id.base_tv_21, dataItem.url);
                holder.setVisibility(R.id.base_tv_12, View.GONE);
            }
            break;

            case 8: {
                HistoryEntry dataItem = (HistoryEntry) item;
                WtpHistoryActivity activity = (WtpHistoryActivity) owner;
                int i = WtpHistoryActivity.DEFAULT_VALUE;
                activity.updateItemBackground(holder, dataItem);
                // dateCreated is read as epoch milliseconds, wrapped in a java.sql.Date and
                // formatted by MemoryUtils.
                holder.setText(R.id.base_tv_12, MemoryUtils.formatDate(activity, new java.sql.Date(dataItem.dateCreated)));
                holder.setText(R.id.base_tv_21, dataItem.url);
                // History types 2 and 3 show the fixed black-list label. Other types show the
                // block-type name of their category, and a category of 0 or below falls back to
                // block_type_name_0.
                if (dataItem.type == 2 || dataItem.type == 3)
                    holder.setTextRes(R.id.base_tv_11, R.string.on_black_list);
                else
                    holder.setText(R.id.base_tv_11, dataItem.category > 0 ? AppUtils.getBlockTypeName(dataItem.category, activity) : activity.getString(R.string.block_type_name_0));
            }
            break;

            case 4: {
                ScanRecord dataItem = (ScanRecord) item;
                ScanHistoryActivity activity = (ScanHistoryActivity) owner;
                int i = ScanHistoryActivity.DEFAULT_FLAG;

                activity.updateItemBackground(holder, dataItem);

                // timestamp is epoch milliseconds; its formatted date becomes the first line.
                java.sql.Date d = new java.sql.Date(dataItem.timestamp);
                holder.setText(R.id.base_tv_11, MemoryUtils.formatDate(context, d));

                // scanType 1 labels the row with the app name; any other scan type uses the file
                // path.
                String str = dataItem.scanType == 1 ? dataItem.appName : dataItem.filePath;
                // scanMode 1 uses the realtime-scan label and any other mode the scan-history
                // label; for example, mode 1 with app name X gives "<realtime label>: X".
                String content = dataItem.scanMode == 1
                        ? context.getString(R.string.realtimescanlog) + ": " + str
                        : context.getString(R.string.scan_history_log) + ": " + str;
                holder.setText(R.id.base_tv_21, content);
                holder.setVisibility(R.id.base_tv_12, View.GONE);
            }
            break;

            case 6: {
                TimedEntry dataItem = (TimedEntry) item;
                UpdateLog activity = (UpdateLog) owner;
                String tag = UpdateLog.TAG;
                activity.updateItemBackground(holder, dataItem);
                holder.setText(R.id.base_tv_11, MemoryUtils.formatDate(activity, new java.sql.Date(dataItem.timestamp)));

                int i = AppUtils.DEFAULT_ICON;
                // Type 1 picks the scheduled-update label, type 2 the manual label and any other
                // value the server-driven label; the separator and the package name are then
                // appended.
                holder.setText(R.id.base_tv_21, new StringBuilder((String) context.getText(
                        dataItem.type == 1 ? R.string.secheduletimeupdate
                                : (dataItem.type == 2 ? R.string.manualupdate : R.string.serverdriveupdate))).append(context.getText(R.string.log_sep)).append(dataItem.pkgName).toString());
                holder.setVisibility(R.id.base_tv_12, View.GONE);
            }
            break;

            default: {
                // Any code not matched by another case ends up here and is bound as a trusted
                // Wi-Fi row, so the owner must be that activity. Java matches the labels after
                // default directly, wherever default is placed.
                Entry dataItem = (Entry) item;
                WtpTrustedWifiActivity activity = (WtpTrustedWifiActivity) owner;
                int i = WtpTrustedWifiActivity.DEFAULT_VALUE;
                activity.updateItemBackground(holder, dataItem);
                holder.setText(R.id.base_tv_11, dataItem.name);
                holder.setText(R.id.base_tv_21, dataItem.detail);
                holder.setVisibility(R.id.base_tv_12, View.GONE);
            }
            break;

            case 1: {
                String text = (String) item;
                SendLogsActivity activity = (SendLogsActivity) owner;
                activity.getClass();
                CheckBox ckMark = (CheckBox) holder.getView(R.id.img_check_mark);
                // The checkbox shows only while the activity is in selection mode, and never for
                // an empty path.
                ckMark.setVisibility(activity.selectionMode && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
                // Checked state is read from the activity's selectedPaths on every bind, so it
                // survives recycling.
                ckMark.setChecked(activity.selectedPaths.contains(text));

                // The row right after the last image path counts as the add slot; with 3 paths,
                // position 3 is that slot.
                final boolean finalIsAddItemPos = holder.getLayoutPosition() == activity.countImagePaths();

                ImageView imgItem = (ImageView) holder.getView(R.id.img_item);
                // Each bind of a non-empty path starts a new background thread to load its image
                // into imgItem; an empty path shows one of two fixed drawables, chosen by the
                // add-slot flag.
                if (!TextUtils.isEmpty(text))
                    new Thread(new TaskRunnable(10, text, imgItem)).start();
                else
                    imgItem.setImageResource(finalIsAddItemPos ? 2131231556 : 2131231557);
                // The listener receives the path, the add-slot flag and this row's checkbox.
                holder.setOnClick(R.id.img_item, new ClickListenerWrapper(new MultiActionClickListener(activity, text, finalIsAddItemPos, ckMark)));
            }
            break;

            case 9: {
                AppListItem item2 = (AppListItem) item;
                AppFragment fragment = (AppFragment) owner;
                // Partial rebind: it only updates an app row's checkbox drawable (gray for system
                // apps while the VPN is not connected) and returns without touching other views or
                // listeners.
                if (payloads != null && !payloads.isEmpty()) {
                    if (item2.appInfo != null) {
                        CheckBox cb = (CheckBox) holder.getView(R.id.checkbox_selected);
                        cb.setButtonDrawable(item2.appInfo.isSystem && !VpnUtil.isVpnConnected() ? R.drawable.cb_common_gray : R.drawable.cb_common);
                    }
                    return;
                }

                fragment.getClass();
                TmmsLogger2.debugTagged("AppFragment", "convertHolder:" + item2.level);
                // All sections are shown or hidden from the item's fields before any branch runs,
                // so a holder reused from another kind of row keeps no stale section visible.
                holder.setVisibility(R.id.feature_demo_tip, item2.demo ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.ly_level_body, item2.level >= 0 ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.ly_app_body, item2.appInfo != null ? View.VISIBLE : View.GONE);
                holder.setVisibility(R.id.ly_header_body, item2.header != null ? View.VISIBLE : View.GONE);
                // The divider is hidden only under an EMPTY header.
                holder.setVisibility(R.id.divider, item2.header != null && (ItemKind) item2.header.type == ItemKind.EMPTY ? View.GONE : View.VISIBLE);
                // The branches are exclusive and are tested in the order demo, level, app, header;
                // an item with several of these fields set is bound only by the first match.
                if (item2.demo) {
                    // Each bind of a demo row adds one to vpnHeaderIndex, which the VPN header
                    // branch otherwise overwrites with its own position.
                    fragment.vpnHeaderIndex++;
                    holder.setOnClick(R.id.feature_demo_tip, new ClickListenerWrapper(new DemoClickListener(fragment)));
                    holder.setOnClick(R.id.tip_close, new ClickListenerWrapper(new FeatureDemoTipDismissListener(fragment, holder)));
                } else if (item2.level >= 0) {
                    // The level row is enabled only while NotifyHelpers.canRunFraudCheck() is
                    // true; app rows, headers and the VPN switch use the same check.
                    holder.setEnabled(R.id.ly_level_body, NotifyHelpers.canRunFraudCheck());
                    holder.setOnClick(R.id.ly_level_body, new ClickListenerWrapper(new ProtectLevelClickListener(fragment, holder)));
                    // The level is read again from preferences and copied into the item, so the
                    // row shows the stored level rather than the value the list was built with.
                    int level = ParentalControlPrefs.getWrsLevel();
                    item2.level = level;
                    TmmsLogger2.debugTagged("AppFragment", "setLevel: " + level);
                    String levelStr = null;
                    // Levels 0, 1 and 2 map to the low, middle and high labels. Any other value
                    // leaves levelStr null, and tv_level keeps whatever text it had.
                    switch (level) {
                        case 0: {
                            levelStr = fragment.getString(R.string.level_0) + " - " + fragment.getString(R.string.wtp_info_low);
                            break;
                        }
                        case 1: {
                            levelStr = fragment.getString(R.string.level_1) + " - " + fragment.getString(R.string.wtp_info_middle);
                            break;
                        }
                        case 2: {
                            levelStr = fragment.getString(R.string.level_2) + " - " + fragment.getString(R.string.wtp_info_high);
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(levelStr)) {
                        SpannableStringBuilder builder = new SpannableStringBuilder(levelStr);
                        // Only the text before " - " is coloured and bolded; in "<level_1> -
                        // <middle>" the span covers only the level name. All three strings contain
                        // the separator, so indexOf is not negative.
                        builder.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.charcoal)), 0, levelStr.indexOf(" - "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, levelStr.indexOf(" - "), 0);
                        holder.setText(R.id.tv_level, builder);
                    }
                } else if (item2.appInfo != null) {
                    // While the stored height is below 10, each app-row bind measures again; only
                    // a positive measurement is stored.
                    if (fragment.itemHeight < 10) {
                        // measure(0, 0) passes UNSPECIFIED specs on both axes, so the measured
                        // height is the view's natural size.
                        holder.itemView.measure(0, 0);
                        int height = holder.itemView.getMeasuredHeight();
                        if (height > 0)
                            fragment.itemHeight = height;
                        TmmsLogger2.debugTagged("AppFragment", "itemHeight: " + height);
                    }
                    // The app row is clickable only when the fraud-check gate is open and the app
                    // is installed.
                    holder.setEnabled(R.id.ly_app_body, NotifyHelpers.canRunFraudCheck() && item2.appInfo.installed);
                    holder.setOnClick(R.id.ly_app_body, new ClickListenerWrapper(new ToggleCheckListener(item2, holder)));
                    Drawable d = (Drawable) item2.appInfo.icon;
                    ((ImageView) holder.getView(com.google.android.material.R.id.icon)).setImageDrawable(d);
                    holder.setText(R.id.tv_app_name, (String) item2.appInfo.label);
                    // The not-installed note text is always set but shown only for apps that are
                    // not installed.
                    holder.setVisibility(R.id.tv_desc, !item2.appInfo.installed ? View.VISIBLE : View.GONE);
                    holder.setTextRes(R.id.tv_desc, R.string.im_not_installed);
                    CheckBox cb = (CheckBox) holder.getView(R.id.checkbox_selected);
                    cb.setButtonDrawable(item2.appInfo.isSystem && !VpnUtil.isVpnConnected() ? R.drawable.cb_common_gray : R.drawable.cb_common);
                    holder.setEnabled(R.id.checkbox_selected, NotifyHelpers.canRunFraudCheck() && item2.appInfo.installed);
                    // The previous check listener is removed before setChecked, so restoring the
                    // stored state does not fire a listener left from another row; the new
                    // listener is attached last.
                    holder.setCheckListener(null);
                    // System apps read their per-app VPN flag and other apps the general flag,
                    // both keyed by package name.
                    boolean checked = item2.appInfo.isSystem ? ParentalControlPrefs.isVpnEnabledFor(item2.appInfo.packageName)
                            : ParentalControlPrefs.isFlagOn(item2.appInfo.packageName);
                    ((Checkable) holder.getView(R.id.checkbox_selected)).setChecked(checked);
                    // The first time a checked non-system app is bound, an add event is tracked
                    // and autoAdd_<package> is stored, so later binds skip the tracking.
                    if (checked && !item2.appInfo.isSystem && !ParentalControlPrefs.prefs.decodeBool("autoAdd_" + item2.appInfo.packageName)) {
                        FireBaseTracker.getInstance(fragment.context)
                                .trackSafeSurfingAppAdd(item2.appInfo.isSystem, (String) item2.appInfo.label, item2.appInfo.packageName, true);
                        ParentalControlPrefs.prefs.encode("autoAdd_" + item2.appInfo.packageName, true);
                    }
                    // On API 21 and 22 Chrome is not force-checked
                    if (Build.VERSION.SDK_INT != 21 && Build.VERSION.SDK_INT != 22
                            && !TextUtils.isEmpty(item2.appInfo.packageName) && item2.appInfo.packageName.equals("com.android.chrome")
                            && ParentalControlPrefs.isFlagOn("com.android.chrome")) {
                        ((Checkable) holder.getView(R.id.checkbox_selected)).setChecked(true);
                    }
                    holder.setCheckListener(new CheckChangeListener(fragment, holder, 1));
                } else if (item2.header != null && (ItemKind) item2.header.type != ItemKind.EMPTY) {
                    holder.setEnabled(R.id.ly_header_body, NotifyHelpers.canRunFraudCheck());
                    holder.setOnClick(R.id.ly_header_body, new ClickListenerWrapper(new HeaderClickListener(fragment, item2)));
                    holder.setVisibility(R.id.ly_info, View.VISIBLE);
                    holder.setTextRes(R.id.tv_permission, (ItemKind) item2.header.type == ItemKind.VPN ? R.string.vpn_required : R.string.a11y_required);
                    holder.setVisibility(R.id.switcher, (ItemKind) item2.header.type == ItemKind.VPN ? View.VISIBLE : View.GONE);
                    if ((ItemKind) item2.header.type == ItemKind.VPN) {
                        // Stores this header's adapter position in the fragment.
                        fragment.vpnHeaderIndex = holder.getLayoutPosition();
                        Switcher switcher = (Switcher) holder.getView(R.id.switcher);
                        switcher.setCanChange(NotifyHelpers.canRunFraudCheck());
                        switcher.setChecked(VpnUtil.isVpnConnected());
                        // The listener field is assigned after setChecked, so the new listener is
                        // not told about the initial state.
                        switcher.listener = new SwitchChangeListener(fragment, holder, 13);
                        if (NotifyHelpers.canRunFraudCheck()) {
                            StringBuilder vpnStateLog = new StringBuilder("updateVpnHeader VpnState: ")
                                    .append(String.valueOf(VpnUtil.getVpnState())).append(" --> ");
                            int targetState;
                            // vpnState is read under the VpnUtil class monitor, the same lock its
                            // static synchronized methods would hold; the value is used only in
                            // the log line.
                            synchronized (VpnUtil.class) {
                                targetState = VpnUtil.vpnState;
                            }
                            TmmsLogger2.debugTagged("AppFragment", vpnStateLog.append(String.valueOf(targetState)).toString());
                            TmmsLogger2.debugTagged("AppFragment", "updateVpnHeader for : " + ", mLostVpnTipPrepared: " + fragment.lostVpnTipPrepared + ", mLostVpnTipShown: " + fragment.vpnTipDisabled + ", needToShowLostVpnTip: " + fragment.needToShowLostVpnTip());
                            // At most one popup per bind. The lost-VPN tip is shown if prepared
                            // and needed, and vpnTipDisabled is marked. Otherwise the VPN-off tip
                            // is shown once while connected, with its preference written before
                            // showing.
                            if (fragment.lostVpnTipPrepared && fragment.needToShowLostVpnTip()) {
                                fragment.vpnTipDisabled = true;
                                fragment.showPopupWindow(holder.itemView, false, fragment.isVpnHeaderMostlyAbove());
                            } else if (!AppPrefs.sharedPrefs.getBoolean("vpn_turn_off_tip_shown", false) && VpnUtil.isVpnConnected()) {
                                AppPrefs.sharedPrefs.putBoolean("vpn_turn_off_tip_shown", true);
                                fragment.showPopupWindow(holder.itemView, true, fragment.isVpnHeaderMostlyAbove());
                            }
                        }
                    }
                } else if (item2.header != null && (ItemKind) item2.header.type == ItemKind.EMPTY) {
                    // An EMPTY header is disabled, and its info is made INVISIBLE rather than
                    // GONE, so it still takes up layout space.
                    holder.setEnabled(R.id.ly_header_body, false);
                    holder.setVisibility(R.id.switcher, View.GONE);
                    holder.setVisibility(R.id.ly_info, View.INVISIBLE);
                }
                break;
            }

            case 3:
            case 2:
            case 10:
                // These codes hold Integer items, which bindIntegerItem interprets by switching on
                // viewType again.
                bindIntegerItem(holder, (Integer) item);
                break;

            case 0: {
                app.history.HistoryEntry item2 = (app.history.HistoryEntry) item;
                CallblockHistoryActivity activity = (CallblockHistoryActivity) owner;
                int defaultColor = CallblockHistoryActivity.DEFAULT_VALUE;
                @DrawableRes int iRes;
                // Result codes fall into six title and icon groups. Only the first group shows the
                // stored name; the others show fixed status strings, and unknown codes get the
                // no-info title.
                switch (item2.result) {
                    case 1:
                    case 101:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                        holder.setText(R.id.tv_title, item2.name);
                        iRes = 2131231130;
                        break;
                    case 2:
                    case 2002:
                    case 2003:
                        holder.setText(R.id.tv_title, activity.getString(R.string.callblock_popup_status_sus));
                        iRes = 2131231131;
                        break;
                    case 10:
                        holder.setText(R.id.tv_title, activity.getString(R.string.callblock_popup_status_international));
                        iRes = 2131231131;
                        break;
                    case 6:
                        holder.setText(R.id.tv_title, activity.getString(R.string.callblock_popup_status_private));
                        iRes = 2131231132;
                        break;
                    case 2001:
                        holder.setText(R.id.tv_title, activity.getString(R.string.callblock_popup_status_scam));
                        iRes = 2131231129;
                        break;
                    default:
                        holder.setText(R.id.tv_title, activity.getString(R.string.callblock_popup_status_no_info));
                        iRes = 2131231132;
                        break;
               }
                ImageView iv = (ImageView) holder.getView(R.id.iv_status_icon);
                iv.setImageResource(iRes);
                // Call type 2 and type 3 each have their own icon; any other type uses the third
                // icon.
                final int type = item2.type == 2 ? 2131231503 :
                        (item2.type == 3 ? 2131231500 : 2131231497);
                ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
                ivType.setImageResource(type);

                String number = item2.number;
                // The number text is written only when present; otherwise the view is hidden and
                // keeps its old text.
                if (!TextUtils.isEmpty(number))
                    holder.setText(R.id.tv_number, number);
                holder.setVisibility(R.id.tv_number, !TextUtils.isEmpty(number) ? View.VISIBLE : View.GONE);

                // The date is formatted as yyyy/MM/dd in the US locale, and the current year's
                // "yyyy/" prefix is then removed, so dates in the current year show as MM/dd and
                // older ones keep their year.
                CharSequence date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(item2.date);
                final String curY = new SimpleDateFormat("yyyy/", Locale.US).format(new Date().getTime());
                date = ((String) date).replace(curY, "");
                holder.setText(R.id.tv_date, date);
            }
        }
    }

    /**
     * Binds Integer rows: code 3 is a category group, code 2 a single category, and any other code
     * an option row. Called from bindItem, the default branch receives code 10. textArray maps a
     * category id to its string resource.
     */
    public final void bindIntegerItem(AppViewHolder holder, Integer item) {
        int[] textArray = WebCategoryNames.NAMES;
        switch (viewType) {
            case 3: {
                WebsiteFilterFragment fragment = (WebsiteFilterFragment) owner;
                String tag = WebsiteFilterFragment.TAG;
                fragment.getClass();
                CheckBox ckSelected = (CheckBox) holder.getView(R.id.checkbox_selected);
                int pcLevel = ParentalControlPrefs.getPcLevel();
                int i = 0;
                int count = 0;
                // ids holds the category ids enabled at the current parental-control level;
                // selectedIds holds the ids belonging to this group.
                List<Integer> ids = IconConstants.getIdList(pcLevel);
                Integer[] selectedIds = IconConstants.getIdArray(item.intValue());
                int length = selectedIds.length;
                // Counts the group ids that are enabled; count briefly holds the id but is set
                // back to the running total on each pass.
                while (i < length) {
                    Integer id = selectedIds[i];
                    int size = count;
                    count = id;
                    i++;
                    if (ids.contains(count)) {
                        size++;
                    }
                    count = size;
                }
                // For group ids {4, 7, 9} with 4 and 9 enabled, count is 2: the box is checked
                // with the partly drawable. All 3 enabled gives the full drawable, and none
                // unchecks it.
                if (count == 0) {
                    ckSelected.setChecked(false);
                } else {
                    ckSelected.setChecked(true);
                    ckSelected.setButtonDrawable(count == selectedIds.length ? R.drawable.cb_common : R.drawable.cb_common_partly);
                }
                ckSelected.setOnClickListener(new ClickListenerWrapper(new ActionClickListener(3, fragment, item, ckSelected)));
                holder.setOnClick(R.id.ly_group_tag, new ClickListenerWrapper(new ClickHandler(11, fragment, item)));
                holder.setTextRes(R.id.tv_category_group_title, WebCategoryNames.getGroupTitleRes(item));

                // Collects the enabled category names into "A, B, " and cuts at the last comma to
                // give "A, B"; if none are enabled, the text is the "selected" string formatted
                // with 0.
                StringBuilder selected = new StringBuilder("");
                List<Integer> values = IconConstants.getIdList(ParentalControlPrefs.getPcLevel());
                Integer[] ids2 = IconConstants.getIdArray(item.intValue());
                int selectedSize = ids2.length;
                count = 0;

                while (count < selectedSize) {
                    Integer id = ids2[count];
                    if (values.contains(id)) {
                        selected.append(fragment.getString(textArray[id.intValue()])).append(", ");
                    }
                    count++;
                }

                int commaIdx = selected.lastIndexOf(",");
                String text = commaIdx > 0 ? selected.substring(0, commaIdx)
                        : fragment.getString(R.string.selected, "0");
                holder.setText(R.id.tv_category_group_desc, text);
            }
            break;
            case 2: {
                WebsiteFilterCategoryActivity activity = (WebsiteFilterCategoryActivity) owner;
                int i = WebsiteFilterCategoryActivity.DEFAULT_VALUE;
                activity.getClass();
                holder.setText(R.id.tv_category_name, activity.getString(textArray[item.intValue()]));
                CheckBox ckSelected = (CheckBox) holder.getView(R.id.checkbox_selected);
                // At level 9 the checkbox reads the stored custom-category flag; at other levels
                // it reads the activity's in-memory selectedCategories.
                boolean selected = ParentalControlPrefs.getPcLevel() == 9 ? ParentalControlPrefs.isCustomCategory(item.intValue()) : activity.selectedCategories.contains(item);
                ckSelected.setChecked(selected);
                ckSelected.setOnClickListener(new ClickListenerWrapper(new ActionClickListener(2, activity, item, ckSelected)));
                View itemV = holder.itemView;
                // The whole row gets a listener built around the checkbox, in addition to the
                // checkbox's own listener.
                itemV.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(ckSelected, 24)));
            }
            break;
            default: {
                WtpOptionFragment fragment = (WtpOptionFragment) owner;
                fragment.getClass();
                // The row is enabled only while the fraud-check gate is open.
                holder.setEnabled(R.id.ly_item_body, NotifyHelpers.canRunFraudCheck());
                holder.setOnClick(R.id.ly_item_body, new ClickListenerWrapper(new WtpNavClickListener(fragment, item)));
                LiveData liveData;
                Observer observer;
                // Rows 0 and 1 load a URL list and observe it so the description can be filled.
                // Rows 2 and 3 set only a title and return before observing, and any other value
                // binds nothing more.
                switch (item.intValue()) {
                    case 0:
                        holder.setVisibility(R.id.tv_desc, View.VISIBLE);
                        holder.setTextRes(R.id.tv_title, R.string.black_list);
                        // The URL block list (type 2, the list WtpNavClickListener opens for row 0).
                        app.wtp.WtpPresenter blackListData = new app.wtp.WtpPresenter(2);
                        // Every bind creates a new presenter and observer, and load() runs before
                        // data is read.
                        blackListData.load();
                        liveData = (LiveData) blackListData.data;
                        observer = new BlackListObserver(fragment, holder, 14);
                        break;
                    case 1:
                        holder.setVisibility(R.id.tv_desc, View.VISIBLE);
                        holder.setTextRes(R.id.tv_title, R.string.white_list);
                        // The URL allow list (type 0, the list WtpNavClickListener opens for row 1).
                        app.wtp.WtpPresenter whiteListData = new app.wtp.WtpPresenter(0);
                        whiteListData.load();
                        liveData = (LiveData) whiteListData.data;
                        observer = new WhiteListObserver(fragment, holder, 14);
                        break;
                    case 2:
                        holder.setVisibility(R.id.tv_desc, View.GONE);
                        holder.setTextRes(R.id.tv_title, R.string.log);
                        return;
                    case 3:
                        holder.setVisibility(R.id.tv_desc, View.GONE);
                        holder.setTextRes(R.id.tv_title, R.string.activity_settings_report_a_url);
                        return;
                    default:
                        return;
                }
                // Registration is tied to the fragment's lifecycle, so the observer is removed
                // once the fragment is destroyed.
                liveData.observe(fragment, observer);
            }
        }
    }
}
