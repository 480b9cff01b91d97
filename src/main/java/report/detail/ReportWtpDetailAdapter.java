/*
 * Backs a RecyclerView that lists report cards for one report type, with each card shown as a
 * header row followed by one row per risk. setItems copies and sorts the cards, and rebuildItems
 * flattens them into displayItems, which getItemCount, getItemViewType and onBindViewHolder all
 * read; callers must notify the adapter afterwards. Header rows show a count description and, for
 * cards whose key is not in checked, a protect area wired to AppItemClickListener, which updates
 * checked and the dialogs held here. The adapter's type picks the header background and the scan
 * dialog type.
 */
package report.detail;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import com.bumptech.glide.CommonHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.cache.ReportDataManager;
import app.cache.ReportDataStore;
import app.expandlist.ClickListenerWrapper;
import app.constants2.RowViewPool;
import ui.report.ReportDialog;
import report.viewmodel.ReportWtpViewModel;
import app.lifecycle.MemoryUtils;
import model.ReportCard;
import model.ReportListItem;
import model.ReportRiskItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ReportWtpDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Card keys counted as done; a header whose key is in this list hides its protect area.
     */
    public final ArrayList checked;
    /**
     * Optional per-key counts that override a card's defaultCount in the header description.
     */
    public HashMap descCounts;
    /**
     * Sorted copy of the last list given to setItems; null until setItems is first called.
     */
    public ArrayList cards;
    public final Context context;
    public final Handler handler;
    public boolean initialized;
    public final LayoutInflater inflater;
    /**
     * When AppItemClickListener checks a new key that is not in this set, it calls openWebGuard
     * instead of refreshing the list.
     */
    public final HashSet selected;
    public ReportDialog dialog;
    public final ReportWtpViewModel host;
    /**
     * Flat rows built from cards. Null means no rows, and each entry's type, 0 or 1, selects a
     * header or a risk row.
     */
    public ArrayList displayItems;
    public ReportDialog progressDialog;
    public int type;
    public String title;

    /**
     * The type default of 4 is overwritten at once by i, so every adapter takes the caller's type.
     */
    public ReportWtpDetailAdapter(Context context, int i, androidx.appcompat.app.MainThreadHandler handler, ReportWtpViewModel reportHost) {
        super();
        this.type = 4;
        this.initialized = false;
        this.title = "";
        this.type = i;
        this.context = context;
        this.host = reportHost;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        ReportDataManager reportDataManager = ReportDataManager.INSTANCE;
        this.checked = reportDataManager.getItemList();
        synchronized (reportDataManager) {
            new ArrayList(ReportDataStore.extraItemList);
        }
        this.selected = reportDataManager.getItemSet();
    }

    /**
     * One progress dialog per adapter; it is built on first use and after that refreshed with the
     * new type and card. Nothing happens while it is showing.
     */
    public static void showScanDialog(ReportWtpDetailAdapter adapter, int type, String key) {
        Dialog localReportDialog = adapter.progressDialog;
        if (localReportDialog == null || !localReportDialog.isShowing()) {
            if (adapter.progressDialog == null) {
                adapter.progressDialog = new ReportDialog(type, adapter.context, null);
            }
            else
                adapter.progressDialog.updateContent(type);
            // The listener acts on this call's card.
            adapter.progressDialog.listener = new RowViewPool(adapter, key, 12);

            adapter.progressDialog.showDialog();
        }
    }

    /**
     * Chooses the singular string only when count is 1 and the plural one otherwise, fills in the
     * value from SharedHelpers.i and parses the result as HTML; for example, 0 and 3 both use the
     * plural text.
     */
    public final Spanned describe(int count) {
        Resources res = this.context.getResources();
        return Html.fromHtml(count == 1 ?
                String.format(res.getString(R.string.report_browsing_desc_singular), SharedHelpers.i(count, ""))
                : String.format(res.getString(R.string.report_browsing_desc_non_singular), SharedHelpers.i(count, "")));
    }

    /**
     * Example: card A with two risks and card B with none give [A head, A risk, A risk, B head],
     * which is four rows. A null or empty cards list sets displayItems to null, so getItemCount
     * returns 0.
     */
    public final void rebuildItems() {
        ArrayList cards = this.cards;
        this.host.getClass();
        if(cards == null || cards.isEmpty()) {
            this.displayItems = null;
            return;
        }
        ArrayList items = new ArrayList();
        int size = cards.size();
        for(int index = 0; index < size; ++index) {
            ReportCard card = (ReportCard)cards.get(index);
            items.add(new ReportListItem(0, card, null));
            List riskItems = card.riskItems;
            if(riskItems != null && !riskItems.isEmpty()) {
                int risks = riskItems.size();
                for(int index2 = 0; index2 < risks; ++index2) {
                    items.add(new ReportListItem(1, null, (ReportRiskItem) riskItems.get(index2)));
                }
            }
        }
        this.displayItems = items;
    }

    @Override
    public final int getItemViewType(int i) {
        List localArrayList = this.displayItems;
        // Returns the stored row type, 0 for headers and 1 for risks, which onCreateViewHolder
        // maps to layouts.
        return localArrayList == null ? 0 : ((ReportListItem)localArrayList.get(i)).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the current rows are ignored, so a bind for a row beyond a shorter list
        // does nothing.
        if((this.displayItems == null) || (this.displayItems.size() <= position)) {
            return;
        }
        ReportListItem listItem = (ReportListItem)this.displayItems.get(position);
        if(holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder)holder;
            headViewHolder.icon.setImageDrawable(listItem.card.icon);
            int count = listItem.card.defaultCount;
            String key = listItem.card.key;
            HashMap counts = this.descCounts;
            if(counts != null && counts.containsKey(key)) {
                count = (Integer)this.descCounts.get(key);
            }
            headViewHolder.title.setText(listItem.card.title);
            headViewHolder.count.setText(this.describe(count));
            // The click listener is wrapped in ClickListenerWrapper and set again on each bind, so
            // a recycled holder always carries the current row's item.
            if(!CommonHelpers.containsItem(key, this.checked)) {
                headViewHolder.protectLayout.setVisibility(0);
                headViewHolder.protectLayout.setOnClickListener(new ClickListenerWrapper(new AppItemClickListener(this, listItem)));
            } else {
                headViewHolder.protectLayout.setVisibility(8);
            }
            // The top divider separates this header from the row above, so the first row has none;
            // the bottom divider closes the list on the last row.
            if(position > 0) {
                headViewHolder.dividerLayout.setVisibility(0);
            } else {
                headViewHolder.dividerLayout.setVisibility(8);
            }
            if(position == this.displayItems.size() - 1) {
                headViewHolder.divider.setVisibility(0);
            } else {
                headViewHolder.divider.setVisibility(8);
            }
        } else if(holder instanceof UrlRiskViewHolder) {
            UrlRiskViewHolder urlRiskViewHolder = (UrlRiskViewHolder)holder;
            // The risk time is treated as epoch milliseconds and shown as a date and a time joined
            // by one space.
            String fD = MemoryUtils.formatDate(this.context, new Date(listItem.riskItem.time));
            String fT = MemoryUtils.formatTime(this.context, new Date(listItem.riskItem.time));
            urlRiskViewHolder.description.setText(listItem.riskItem.description);
            urlRiskViewHolder.time.setText(fD + " " + fT);
            String urlStr = listItem.riskItem.url;
            urlRiskViewHolder.url.setText(urlStr);
            if(position == this.displayItems.size() - 1) {
                urlRiskViewHolder.divider.setVisibility(0);
            } else {
                urlRiskViewHolder.divider.setVisibility(8);
            }
        }
    }

    /**
     * The copy keeps later edits to the caller's list out of the adapter, and sorting uses
     * ReportCard's natural order. This method does not notify the RecyclerView, so callers must
     * call notifyDataSetChanged themselves.
     */
    public final void setItems(List list) {
        this.cards = new ArrayList(list);
        Collections.sort(this.cards);
        this.rebuildItems();
    }

    @Override
    public final int getItemCount() {
        List localArrayList = this.displayItems;
        return localArrayList == null ? 0 : localArrayList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        View v;
        // Only view type 1 gets the risk layout; 0 and any other value get the header layout.
        // Layouts are inflated without a parent, so the root's layout_ attributes are not applied.
        if(viewType != 0) {
            if(viewType != 1) {
                v = this.inflater.inflate(R.layout.recycler_item_report_wtp_detail_head, null);
                return new HeadViewHolder(this, v);
            } else {
                v = this.inflater.inflate(R.layout.recycler_item_report_wtp_detail_risk, null);
                return new UrlRiskViewHolder(v);
            }
        } else {
            v = this.inflater.inflate(R.layout.recycler_item_report_wtp_detail_head, null);
            return new HeadViewHolder(this, v);
        }
    }
}
