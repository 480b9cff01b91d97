/*
 * Turns a list of report groups into flat RecyclerView rows and binds them, for whichever of three
 * report kinds the chosen constructor fixed. setItems copies the input, sorts it for the EvriVo
 * and Wi-Fi kinds, and flattens it into rows: a head row per group followed by its event rows,
 * plus a tail row per app in the app kind. getItemViewType reads each row's viewType,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it.
 * Divider visibility depends on neighbouring rows and on whether a row is last in the whole list.
 */
package report.detail;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.BaseViewModel;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import app.core2.AppUtils2;
import app.lifecycle.MemoryUtils;
import app.util.LogHelper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import entity.ReportAppItem;
import entity.ReportItem;
import entity.ReportRow;
import entity.ScanEventItem;
import entity.ScanResultItem;
import entity.ScanResultRow;
import entity.WifiRiskEvent;
import entity.WifiRiskGroup;
import entity.WifiRiskRow;

import viewmodel.AppReportViewModel;
import viewmodel.PayGuardViewModel;
import viewmodel.WifiReportViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One adapter serves three report kinds, chosen by the constructor: 0 app, 1 EvriVo, 2 Wi-Fi.
 * Every method switches on kind, and rows holds that kind's row type.
 */
public final class ReportDetailAdapter extends RecyclerView.Adapter {
    public final BaseViewModel model;
    /**
     * Copy of the list last passed to setItems, already sorted for kinds 1 and 2; rebuildRows
     * reads it as the group list.
     */
    public ArrayList sourceItems;
    /**
     * Flattened rows for the current kind (ReportRow, ScanResultRow or WifiRiskRow), or null when
     * there are no groups; count, view type and bind all read it, so null shows an empty list.
     */
    public ArrayList rows;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Fixed at construction; every method switches on it, and any value other than 0 and 1 takes
     * the Wi-Fi path.
     */
    public final int kind;

    /**
     * The overload is chosen by the static type of the view model argument, so passing a
     * WifiReportViewModel fixes kind 2 for the adapter's lifetime.
     */
    public ReportDetailAdapter(Context context, WifiReportViewModel wifiModel) {
        this.kind = 2;
        this.context = context;
        this.model = wifiModel;
        // One inflater is made from the same context and reused for every row layout.
        this.inflater = LayoutInflater.from(context);
    }

    public ReportDetailAdapter(Context context, PayGuardViewModel evriVoModel) {
        this.kind = 1;
        this.context = context;
        this.model = evriVoModel;
        this.inflater = LayoutInflater.from(context);
    }

    public ReportDetailAdapter(Context context, AppReportViewModel appModel) {
        this.kind = 0;
        this.context = context;
        this.model = appModel;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds the HTML-styled count line for head rows: num 1 picks the singular string and any
     * other value, including 0, the non-singular one, with SharedHelpers.i(num, "") filling the
     * format. For example num 3 in kind 0 uses report_app_scan_desc_non_singular.
     */
    public final Spanned formatDescription(int num) {
        switch (kind) {
            case 0: {
                Resources res = this.context.getResources();
                String desc = (num == 1)
                        ? String.format(res.getString(R.string.report_app_scan_desc_singular), SharedHelpers.i(num, ""))
                        : String.format(res.getString(R.string.report_app_scan_desc_non_singular), SharedHelpers.i(num, ""));
                // Html.fromHtml parses markup in the formatted resource into spans, so the
                // TextView renders styled text instead of raw tags.
                return Html.fromHtml(desc);
            }
            default: { // Covers EvriVo and WIFI_RISK cases
                Resources res = this.context.getResources();
                String desc = (num == 1)
                        ? String.format(res.getString(R.string.report_banking_desc_singular), SharedHelpers.i(num, ""))
                        : String.format(res.getString(R.string.report_banking_desc_non_singular), SharedHelpers.i(num, ""));
                return Html.fromHtml(desc);
            }
        }
    }

    /**
     * Flattens sourceItems into rows for kinds 0 and 2. Apps with 2 and 0 items give head, risk,
     * risk, tail, head, tail: six rows. A Wi-Fi group with 3 risks gives a head and 3 risk rows,
     * four rows, with no tail. A null or empty source sets rows to null rather than to an empty
     * list.
     */
    public final void rebuildRows() {
        switch (this.kind) {
            case 0: { // APP_LEVEL_REPORT
                ArrayList<ReportAppItem> appItems = this.sourceItems;
                List<ReportRow> appRows = new ArrayList<>();
                if (appItems != null && appItems.size() != 0) {
                    for (int i = 0; i < appItems.size(); i++) {
                        // Head and tail rows carry the app and a null report, risk rows the
                        // reverse; onBindViewHolder relies on this split when it reads row.app or
                        // row.report.
                        appRows.add(new ReportRow(0, (ReportAppItem) appItems.get(i), null)); // Add head
                        List<ReportItem> riskItems = ((ReportAppItem) appItems.get(i)).items;
                        // A group whose items are null or empty still gets its head and tail, so
                        // it shows as a two-row block.
                        if (riskItems != null && !riskItems.isEmpty()) {
                            for (int j = 0; j < riskItems.size(); j++) {
                                appRows.add(new ReportRow(1, null, (ReportItem) riskItems.get(j))); // Add risk item
                            }
                        }
                        appRows.add(new ReportRow(2, (ReportAppItem) appItems.get(i), null)); // Add tail
                    }
                    this.rows = (ArrayList) appRows;
                } else {
                    this.rows = null;
                }
                return;
            }
            // Reached for kind 1 as well, but setItems builds EvriVo rows itself and does not
            // call this method.
            default: { // WIFI_RISK
                ArrayList<WifiRiskGroup> wifiGroups = this.sourceItems;
                List<WifiRiskRow> wifiRows = new ArrayList<>();
                if (wifiGroups != null && !wifiGroups.isEmpty()) {
                    for (int i2 = 0; i2 < wifiGroups.size(); i2++) {
                        // Only view types 0 and 1 are produced for Wi-Fi; no type-2 row is ever
                        // added for this kind.
                        wifiRows.add(new WifiRiskRow(0, (WifiRiskGroup) wifiGroups.get(i2), null)); // Add head
                        List<WifiRiskEvent> wifiRisks = ((WifiRiskGroup) wifiGroups.get(i2)).risks;
                        if (wifiRisks != null && !wifiRisks.isEmpty()) {
                            for (int j2 = 0; j2 < wifiRisks.size(); j2++) {
                                wifiRows.add(new WifiRiskRow(1, null, (WifiRiskEvent) wifiRisks.get(j2))); // Add risk item
                            }
                        }
                    }
                    this.rows = (ArrayList) wifiRows;
                } else {
                    this.rows = null;
                }
                return;
            }
        }
    }

    /**
     * Entry point for new data: copies items into a fresh ArrayList so later edits to the caller's
     * list do not reach the adapter, then rebuilds rows. A null items argument throws from the
     * ArrayList constructor, so the null checks further down can only ever meet an empty list.
     */
    public final void setItems(List items) {
        switch (this.kind) {
            case 0: { // APP_LEVEL_REPORT
                // App items keep their given order; EvriVo and Wi-Fi items are sorted by natural
                // order, so their elements must be Comparable.
                this.sourceItems = new ArrayList<>(items);
                rebuildRows();
                return;
            }
            case 1: { // EVRIVO
                this.sourceItems = new ArrayList(items);
                // Sorting happens before flattening, so row order follows the sorted group order.
                Collections.sort(this.sourceItems);
                ArrayList pgItems = this.sourceItems;
                List pgRows = new ArrayList();
                if (pgItems == null || pgItems.isEmpty()) {
                    this.rows = null;
                } else {
                    for (int i = 0; i < pgItems.size(); i++) {
                        // EvriVo rows get a head per result and one row per event but no tail,
                        // matching the two holder types onCreateViewHolder makes for kind 1.
                        pgRows.add(new ScanResultRow(0, (ScanResultItem) pgItems.get(i), null)); // Add head
                        List<ScanEventItem> pgChildren = ((ScanResultItem) pgItems.get(i)).items;
                        if (pgChildren != null && !pgChildren.isEmpty()) {
                            for (int j = 0; j < pgChildren.size(); j++) {
                                pgRows.add(new ScanResultRow(1, null, (ScanEventItem) pgChildren.get(j))); // Add risk item
                            }
                        }
                    }
                    this.rows = (ArrayList) pgRows;
                }
                return;
            }
            default: { // WIFI_RISK
                this.sourceItems = new ArrayList(items);
                Collections.sort(this.sourceItems);
                rebuildRows();
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // All three kinds count the same way: the size of rows, or 0 while rows is null.
        switch (this.kind) {
            case 0: // APP_LEVEL_REPORT
            case 1: // EVRIVO
            default: {
                List list = this.rows;
                return list != null ? list.size() : 0;
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the viewType stored on the row at position, cast to the row class of the current
        // kind, or 0 when rows is null. RecyclerView hands this value to onCreateViewHolder, so
        // row types and holder types must agree.
        int viewType;
        switch (this.kind) {
            case 0: { // APP_LEVEL_REPORT
                List rels = this.rows;
                viewType = 0;
                if (rels != null) {
                    viewType = ((ReportRow) rels.get(position)).viewType;
                }
                break;
            }
            case 1: { // EVRIVO
                List rels2 = this.rows;
                viewType = 0;
                if (rels2 != null) {
                    viewType = ((ScanResultRow) rels2.get(position)).viewType;
                }
                break;
            }
            default: { // WIFI_RISK
                List children = this.rows;
                viewType = 0;
                if (children != null) {
                    viewType = ((WifiRiskRow) children.get(position)).viewType;
                }
                break;
            }
        }
        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view;
        switch (this.kind) {
            case 0: { // APP_LEVEL_REPORT
                List rels = this.rows;
                // A null list, or a position at or past its size, returns without touching the
                // holder.
                if (rels == null || rels.size() <= position) {
                    return;
                }
                ReportRow row = (ReportRow) this.rows.get(position);
                // The holder's class, not the row's viewType, picks the branch; a holder of any
                // other class is left unchanged.
                if (holder instanceof AppReportHeadViewHolder) {
                    AppReportHeadViewHolder head = (AppReportHeadViewHolder) holder;
                    // Visibility values are View constants: 8 is GONE, so the icon takes no space,
                    // and 0 is VISIBLE.
                    if (row.app.hideIcon) {
                        head.icon.setVisibility(8);
                    } else {
                        head.icon.setVisibility(0);
                    }
                    head.count.setText(formatDescription(row.app.count));
                    // The title follows app.type: 0 uses gp_blocker_setting_primary, 1
                    // realtimescan, and 2 the manual scan title. Any other value leaves the title
                    // text as it was on the recycled view.
                    int i = row.app.type;
                    if (i != 0) {
                        if (i == 1) {
                            head.title.setText(R.string.realtimescan);
                        } else if (i == 2) {
                            head.title.setText(R.string.report_app_manual_scan_title);
                        }
                    } else {
                        head.title.setText(R.string.gp_blocker_setting_primary);
                    }
                    // The head divider hides when the next row is a risk row and shows otherwise.
                    // With rows head, risk, tail, the head at 0 sees a risk at 1 and hides it;
                    // with head, tail it shows.
                    if (position + 1 < this.rows.size() && ((ReportRow) this.rows.get(position + 1)).viewType == 1) {
                        head.divider.setVisibility(8);
                        return;
                    } else {
                        head.divider.setVisibility(0);
                        return;
                    }
                } else if (holder instanceof VirusRiskViewHolder) {
                    VirusRiskViewHolder vrh = (VirusRiskViewHolder) holder;
                    ReportItem item = row.report;
                    // Date and time are formatted separately from the same millisecond timestamp
                    // and then joined with a space.
                    String head2 = MemoryUtils.formatDate(this.context, new Date(item.time));
                    String text = MemoryUtils.formatTime(this.context, new Date(item.time));
                    vrh.time.setText(head2 + " " + text);
                    String name = item.name;
                    // The displayed name falls back from the app label to fallbackName and then to
                    // the raw name, skipping null or empty values at each step.
                    String title = AppUtils2.getAppLabel(name);
                    if (title == null || title.isEmpty()) {
                        title = item.fallbackName;
                    }
                    if (title == null || title.isEmpty()) {
                        title = name;
                    }
                    int riskKind = item.type;
                    // item.type picks the sentence template, with the resolved title as its
                    // argument. A type outside 1 to 4 returns here, so the time is already set but
                    // the type text keeps its previous content.
                    switch (riskKind) {
                        case 1: { // FRAUD
                            text = String.format(this.context.getResources().getString(R.string.evrivo_app_result_fake), title);
                            break;
                        }
                        case 2: { // PUA
                            text = String.format(this.context.getResources().getString(R.string.evrivo_app_result_pua), title);
                            break;
                        }
                        case 3: { // RANSOMWARE
                            text = String.format(this.context.getResources().getString(R.string.evrivo_app_result_ransomware), title);
                            break;
                        }
                        case 4: { // MALWARE
                            text = String.format(this.context.getResources().getString(R.string.evrivo_app_result_malware), title);
                            break;
                        }
                        default:
                            return;
                    }
                    vrh.type.setText(text);
                    return;
                } else if (holder instanceof AppReportTailViewHolder) {
                    AppReportTailViewHolder tail = (AppReportTailViewHolder) holder;
                    // The tail description uses the same app.type mapping as the head title, with
                    // 0 mapped to report_app_pre_install_scan_desc and unknown values left
                    // unchanged.
                    int i3 = row.app.type;
                    if (i3 != 0) {
                        if (i3 == 1) {
                            tail.description.setText(R.string.report_app_real_time_scan_desc);
                        } else if (i3 == 2) {
                            tail.description.setText(R.string.report_app_manual_scan_desc);
                        }
                    } else {
                        tail.description.setText(R.string.report_app_pre_install_scan_desc);
                    }
                    int prev2 = position - 1;
                    // dividerTail shows only when the row before is a risk row, and the prev2 < 0
                    // test keeps position 0 from reading index -1. With head, risk, tail the tail
                    // at 2 shows it; with head, tail the tail at 1 hides it.
                    if (prev2 < 0 || prev2 >= this.rows.size() || ((ReportRow) this.rows.get(prev2)).viewType != 1) {
                        tail.dividerTail.setVisibility(8);
                    } else {
                        tail.dividerTail.setVisibility(0);
                    }
                    // dividerBottom shows only on the last row of the whole list, so only the
                    // final group's tail gets it.
                    if (position == this.rows.size() - 1) {
                        view = tail.dividerBottom;
                        view.setVisibility(0);
                        return;
                    }
                    view = tail.dividerBottom;
                    view.setVisibility(8);
                    return;
                } else {
                    return;
                }
            }
            case 1: { // EVRIVO
                List rels2 = this.rows;
                if (rels2 == null || rels2.size() <= position) {
                    return;
                }
                ScanResultRow row2 = (ScanResultRow) this.rows.get(position);
                // Result heads show the item's drawable, the count line from formatDescription and
                // the title.
                if (holder instanceof ScanItemHolder) {
                    ScanItemHolder scanHolder = (ScanItemHolder) holder;
                    scanHolder.icon.setImageDrawable(row2.scan.icon);
                    ScanResultItem result = row2.scan;
                    scanHolder.num.setText(formatDescription(result.count));
                    scanHolder.title.setText(result.title);
                    // iconContainer is hidden only at position 0 and shown for every later head.
                    if (position > 0) {
                        scanHolder.iconContainer.setVisibility(0);
                    } else {
                        scanHolder.iconContainer.setVisibility(8);
                    }
                    // As in the other kinds, the divider shows only on the list's final row,
                    // whether that is a head or an event row.
                    if (position == this.rows.size() - 1) {
                        view = scanHolder.divider;
                        view.setVisibility(0);
                        return;
                    }
                    view = scanHolder.divider;
                    view.setVisibility(8);
                    return;
                } else if (holder instanceof RiskTimeHolder) {
                    RiskTimeHolder riskHolder = (RiskTimeHolder) holder;
                    ScanEventItem eventItem = row2.item;
                    String baseDate = MemoryUtils.formatDate(this.context, new Date(eventItem.time));
                    String timeText = MemoryUtils.formatTime(this.context, new Date(eventItem.time));
                    // Event rows show the formatted timestamp followed by the event name.
                    riskHolder.riskTime.setText(baseDate + " " + timeText);
                    riskHolder.riskDesc.setText(eventItem.name);
                    if (position == this.rows.size() - 1) {
                        view = riskHolder.divider;
                        view.setVisibility(0);
                        return;
                    }
                    view = riskHolder.divider;
                    view.setVisibility(8);
                    return;
                } else {
                    return;
                }
            }
            default: { // WIFI_RISK
                List rels3 = this.rows;
                if (rels3 == null || rels3.size() <= position) {
                    return;
                }
                WifiRiskRow row3 = (WifiRiskRow) this.rows.get(position);
                if (holder instanceof AppHeadViewHolder) {
                    AppHeadViewHolder appHead = (AppHeadViewHolder) holder;
                    appHead.title.setText(row3.group.title);
                    WifiRiskGroup group = row3.group;
                    // The count line is chosen by group.type. A value of 0 uses the no-risk string
                    // filled with group.count, 1 uses the singular string and any other value the
                    // non-singular one. The last two take LogHelper.appendCount(new
                    // StringBuilder(), group.type, "") as their argument.
                    int riskCount = group.type;
                    String str;
                    if (riskCount != 0) {
                        if (riskCount == 1) {
                            str = String.format(this.context.getResources().getString(R.string.report_wifi_risk_found_singular), LogHelper.appendCount(new StringBuilder(), group.type, ""));
                        } else {
                            str = String.format(this.context.getResources().getString(R.string.report_wifi_risk_found_non_singular), LogHelper.appendCount(new StringBuilder(), group.type, ""));
                        }
                    } else {
                        str = String.format(this.context.getResources().getString(R.string.report_wifi_no_risk_found), Integer.valueOf(group.count));
                    }
                    appHead.count.setText(Html.fromHtml(str));
                    // dividerLayout is hidden for the head at position 0 and shown for every later
                    // head.
                    if (position > 0) {
                        appHead.dividerLayout.setVisibility(0);
                    } else {
                        appHead.dividerLayout.setVisibility(8);
                    }
                    if (position == this.rows.size() - 1) {
                        view = appHead.divider;
                        view.setVisibility(0);
                        return;
                    }
                    view = appHead.divider;
                    view.setVisibility(8);
                    return;
                } else if (holder instanceof RiskViewHolder) {
                    RiskViewHolder riskView = (RiskViewHolder) holder;
                    WifiRiskEvent event = row3.risk;
                    String baseDate2 = MemoryUtils.formatDate(this.context, new Date(event.time));
                    String timeText2 = MemoryUtils.formatTime(this.context, new Date(event.time));
                    riskView.time.setText(baseDate2 + " " + timeText2);
                    // Flags are checked in the order weakPassword, encrypt, mitm, so an event with
                    // several flags shows only the first. With none set, the description is not
                    // written in this bind.
                    if (event.weakPassword) {
                        riskView.description.setText(R.string.wifi_scan_result_risk_found_weak_password_new);
                    } else if (event.encrypt) {
                        riskView.description.setText(R.string.wifi_scan_result_risk_found_encrypt_new);
                    } else if (event.mitm) {
                        riskView.description.setText(R.string.wifi_scan_result_risk_found_mitm);
                    }
                    if (position == this.rows.size() - 1) {
                        view = riskView.divider;
                        view.setVisibility(0);
                        return;
                    }
                    view = riskView.divider;
                    view.setVisibility(8);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.kind) {
            case 0: { // APP_LEVEL_REPORT
                switch (viewType) {
                    case 0: { // Head
                        // Passing parent with attachToRoot false resolves the XML root's layout
                        // params against the parent, while RecyclerView itself, not the inflater,
                        // attaches the view.
                        View root = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, parent, false);
                        return new AppReportHeadViewHolder(root);
                    }
                    case 1: { // Risk item
                        View root2 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_risk, parent, false);
                        return new VirusRiskViewHolder(root2);
                    }
                    case 2: { // Tail
                        View root3 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_tail, parent, false);
                        return new AppReportTailViewHolder(root3);
                    }
                    default: {
                        View root4 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, parent, false);
                        return new AppReportHeadViewHolder(root4);
                    }
                }
            }
            case 1: { // EVRIVO
                if (viewType != 0) {
                    if (viewType != 1) {
                        // Inflating with a null root drops the layout params from the XML root for
                        // EvriVo and Wi-Fi rows.
                        View root5 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, null);
                        return new ScanItemHolder(root5);
                    }
                    View root6 = this.inflater.inflate(R.layout.recycler_item_report_pgm_risk, null);
                    return new RiskTimeHolder(root6);
                }
                // The EvriVo head reuses recycler_item_report_app_detail_head, the same layout as
                // the app kind's head row.
                View root7 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, null);
                return new ScanItemHolder(root7);
            }
            default: { // WIFI_RISK
                if (viewType != 0) {
                    if (viewType != 1) {
                        View root8 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, null);
                        return new AppHeadViewHolder(root8);
                    }
                    View root9 = this.inflater.inflate(R.layout.recycler_item_report_wifi_detail_risk, null);
                    return new RiskViewHolder(root9);
                }
                // The Wi-Fi head likewise reuses the app head layout, wrapped in
                // AppHeadViewHolder.
                View root10 = this.inflater.inflate(R.layout.recycler_item_report_app_detail_head, null);
                return new AppHeadViewHolder(root10);
            }
        }
    }
}
