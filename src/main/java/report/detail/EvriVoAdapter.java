/*
 * One RecyclerView adapter class serves five different lists, and the constructor that sets mode
 * picks which one: a checkable report list, an approved-app list with selection boxes, a scan
 * history list, a notification center list, or a wrapper that puts fixed header and footer views
 * around another adapter. Every overridden adapter method switches on mode, so changing one list
 * means editing its case in getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder
 * together. The untyped fields owner, base, inflater and items hold different objects per mode,
 * and each case casts them back to what its constructor stored. History rows build their detail
 * lines from a shared RowViewPool, moving line views between its two sets under the pool's lock
 * when rows are bound, recycled or filled. The approved-app list keeps per-position selection
 * flags in its activity, and setApprovedItems resizes them whenever the item list is replaced.
 */
package report.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.NotificationRowViews;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listtail.TailHint;
import app.constants.ShortcutActionListener;
import app.constants2.RowViewPool;
import app.core2.AppGlobals;
import app.icon.AppUtils;
import app.lifecycle.MemoryUtils;
import app.evrivo.ApprovedItemCheckListener;
import app.evrivo.ApprovedItemToggleListener;
import app.evrivo.ApprovedItemViewHolder;
import app.evrivo.HistoryViewHolder;
import app.evrivo.EvriVoHistoryFragment;
import app.scanresult.ScanSession;
import app.scanresult.TimestampedPair;
import app.ui.handlers.ClickHandler;
import app.ui.handlers.LongClickHandler;
import app.ui.handlers.MultiViewHolder;
import listheader.HeaderItem;
import com.airbnb.epoxy.WrappedAdapterObserver;
import com.pelsavio.billingsecurity.ui.EvriVoApprovedListActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureSpanSizeLookup;
import com.pelsavio.tmmssuite.consumer.main.ui.FeatureViewHolder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import app.expandlist.ClickListenerWrapper;
import notification.center.view.NotificationListFragment;
import notification.model.NotificationContent;
import notification.model.NotificationEntry;
import report.model.ReportItem2;
import app.shortcut.ShortcutMenuItemListener;
import runtime.UnitValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * getItemCount, onBindViewHolder and onCreateViewHolder send any mode without its own case to the
 * header and footer wrapper branch, so a mode value other than 0 to 4 would be handled as a
 * wrapper there, while getItemViewType would return the default type for it.
 */
public final class EvriVoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Selects which list this adapter serves: 0 report, 1 approved apps, 2 history, 3 notifications, 4 header/footer wrapper
    public int mode;
    /**
     * Holds a different object in each mode: an empty HashSet in mode 0, the approved-list
     * activity in mode 1, the history fragment in mode 2, the notification fragment in mode 3, and
     * in mode 4 the observer that setWrappedAdapter registers on the wrapped adapter. Mode 1
     * binding and both static helpers reach the activity's icon cache and selection collections
     * through this field.
     */
    public final Object owner;
    /**
     * A Context in modes 0 to 3, used for strings, resources and the dp conversion. In mode 4 it
     * is the wrapped adapter, and only setWrappedAdapter replaces it, which is why it is not
     * final.
     */
    public Object base;
    /**
     * A LayoutInflater in modes 0 to 3. In mode 4 it is the ArrayList of header views in the order
     * they were added, which headerCount, addHeader and the header view types all read.
     */
    public final Object inflater;
    /**
     * Row data for modes 0 to 3, set from outside this constructor code, directly or through
     * setApprovedItems. It may be null, and getItemCount then reports zero rows. In mode 4 it is
     * the ArrayList of footer views created by the wrapper constructor.
     */
    public List items;

    /**
     * History list constructor for mode 2. It delegates to the three-argument form, which never
     * reads its last argument.
     */
    public EvriVoAdapter(EvriVoHistoryFragment evriVoHistoryFragment, FragmentActivity fragmentActivity) {
        this(evriVoHistoryFragment, fragmentActivity, 0);
    }

    /**
     * In mode 2 the history fragment's getContext formats the dates and times, while the activity
     * in base supplies the strings and the 24 dp bottom margin.
     */
    public EvriVoAdapter(EvriVoHistoryFragment evriVoHistoryFragment, FragmentActivity fragmentActivity, int ignoredIndicator) {
        super();
        this.mode = 2;
        this.owner = evriVoHistoryFragment;
        this.base = fragmentActivity;
        this.inflater = LayoutInflater.from((Context) fragmentActivity);
    }

    /**
     * Report list constructor for mode 0. Rows appear only after items is set, since a null list
     * counts as zero rows.
     */
    public EvriVoAdapter(Context appContext) {
        super();
        this.mode = 0;
        this.owner = new HashSet();
        this.base = appContext;
        this.inflater = LayoutInflater.from(appContext);
    }

    /**
     * Mode 3 takes its context from AppGlobals.appContext rather than from the fragment, so
     * inflation and resource lookups use that global context. The context must already be set when
     * this runs, because it feeds LayoutInflater.from.
     */
    public EvriVoAdapter(NotificationListFragment messageListFragment) {
        super();
        this.mode = 3;
        this.owner = messageListFragment;
        Context context = AppGlobals.appContext;
        this.base = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Mode 4 only: other modes keep a LayoutInflater in inflater, so this cast would throw there.
     * The new header takes the next index, which makes its view type Integer.MIN_VALUE plus that
     * index. Every later position shifts by one, so the whole list is refreshed.
     */
    public final void addHeader(View header) {
        if ((header == null)) {
            throw new RuntimeException("header is null");
        }
        ((ArrayList) this.inflater).add(header);
        notifyDataSetChanged();
    }

    /**
     * Mode 4 only, as with addHeader. A footer goes after all wrapped items and takes the next
     * footer index, so its view type is Integer.MIN_VALUE / 2 plus that index.
     */
    public final void addFooter(View footer) {
        if ((footer == null)) {
            throw new RuntimeException("footer is null");
        }
        ((ArrayList) this.items).add(footer);
        notifyDataSetChanged();
    }

    /**
     * Besides counting headers in mode 4, this is the offset between this adapter's positions and
     * the wrapped adapter's positions.
     */
    public final int headerCount() {
        return ((ArrayList) this.inflater).size();
    }

    /**
     * Modes 0 to 3 report the size of items, or 0 when it is null. Mode 4 counts headers, footers
     * and wrapped items together; for example, 2 headers, 5 wrapped items and 1 footer give 8.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0: {
                return (this.items == null) ? 0 : this.items.size();
            }
            case 1: {
                return (this.items == null) ? 0 : ((ArrayList) this.items).size();
            }
            case 2: {
                return (this.items == null) ? 0 : ((ArrayList) this.items).size();
            }
            case 3: {
                return (this.items == null) ? 0 : this.items.size();
            }
            default: {
                int headerCount = this.headerCount();
                int contentCount = ((ArrayList) this.items).size();
                return headerCount + contentCount + ((RecyclerView.Adapter) this.base).getItemCount();
            }
        }
    }

    /**
     * Modes 0 to 2 have a single row layout each, so they fall to the default type of 0. Mode 3
     * returns the entry's typeId, which onCreateViewHolder maps to a layout.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.mode) {
            case 3: {
                if ((this.items != null)) {
                    NotificationEntry entry = (NotificationEntry) this.items.get(position);
                    // A null list or a null entry gives type 0, which is the notification layout.
                    if ((entry != null)) {
                        return entry.typeId;
                    }
                }
                return 0;
            }
            // Mode 4 view types. Header i maps to Integer.MIN_VALUE + i. Footer j maps to
            // Integer.MIN_VALUE / 2 + j. A wrapped type t maps to t + 1073741823.
            // onCreateViewHolder reverses this mapping, so both methods must change together.
            case 4: {
                // Headers count up from Integer.MIN_VALUE, footers from Integer.MIN_VALUE / 2,
                // wrapped types are shifted up by 1073741823
                int adapterCount = ((RecyclerView.Adapter) this.base).getItemCount();
                int headerCount = this.headerCount();
                // footerStart is the first footer position; for example, 2 headers and 5 wrapped
                // items make it 7.
                int footerStart = headerCount + adapterCount;
                int baseViewType;
                int offset;
                // Header example: with 3 headers, position 2 gives type Integer.MIN_VALUE + 2.
                if ((position < headerCount)) {
                    baseViewType = position;
                    offset = Integer.MIN_VALUE;
                } else {
                    // The footer index is position - footerStart, offset from Integer.MIN_VALUE /
                    // 2. For example, with 2 headers and 5 items, position 7 gives -1073741824 + 7
                    // - 7 = -1073741824.
                    if ((position >= footerStart)) {
                        return Integer.MIN_VALUE / 2 + position - footerStart;
                    }
                    // A wrapped position is shifted down by the header count before the wrapped
                    // adapter is asked for its type. With 2 headers, position 4 asks for wrapped
                    // position 2, and that type t is returned as t + 1073741823.
                    baseViewType = ((RecyclerView.Adapter) this.base).getItemViewType(position - headerCount);
                    offset = 1073741823;
                    // The encoded type must still fit in an int after the offset is added and must
                    // stay clear of the header and footer ranges, so wrapped types this large are
                    // rejected.
                    if ((baseViewType >= 1073741823)) {
                        throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
                    }
                }

                return baseViewType + offset;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    /**
     * For mode 4 on a grid, a FeatureSpanSizeLookup built from this adapter and the grid manager
     * replaces any lookup already set. Only a layout manager present at attach time gets it, and
     * other kinds of layout manager are left alone.
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (this.mode) {
            // Mode 2 skips the base call entirely.
            case 2: {
                break;
            }
            case 4: {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if ((layoutManager instanceof GridLayoutManager)) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new FeatureSpanSizeLookup(this, gridLayoutManager));
                }
                break;
            }
            default: {
                super.onAttachedToRecyclerView(recyclerView);
            }
        }
    }

    /**
     * Each case casts holder to the type its own onCreateViewHolder case produced, so mode must
     * not change between creating and binding holders.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (this.mode) {
            case 0: {
                ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
                // If the list is missing or shorter than pos, binding is skipped and the holder
                // keeps whatever it showed before.
                if (this.items == null || this.items.size() <= pos) {
                    return;
                }
                ReportItem2 row = (ReportItem2) this.items.get(pos);
                android.graphics.drawable.Drawable icon = row.icon;
                // A missing icon hides the image view (8 is GONE). The visibility is restored
                // when a later row has an icon.
                if ((icon == null)) {
                    viewHolder.icon.setVisibility(8);
                } else {
                    viewHolder.icon.setVisibility(0);
                    viewHolder.icon.setImageDrawable(icon);
                }
                viewHolder.appName.setText(row.label);
                CompoundButton checkBox = viewHolder.statusCheckBox;
                // The old listener is cleared before setChecked. Otherwise, restoring this row's
                // state on a recycled holder would fire the listener left from the position that
                // holder showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(row.checked);
                // The whole row gets a click listener built around this holder and wrapped in
                // ClickListenerWrapper.
                ClickListenerWrapper clickListener = new ClickListenerWrapper(new CheckToggleClickListener(viewHolder));
                viewHolder.layout.setOnClickListener(clickListener);
                // The checkbox listener is attached only after the checked state is set. It is
                // bound to this adapter and the current position.
                checkBox.setOnCheckedChangeListener(new ReportItemCheckListener(this, pos));
                return;
            }
            // Approved-app row: the name comes from the pair's first value, and the icon is looked
            // up by the package name in its second value.
            case 1: {
                ApprovedItemViewHolder holder2 = (ApprovedItemViewHolder) holder;
                TimestampedPair item = (TimestampedPair) ((ArrayList) this.items).get(pos);
                holder2.nameView.setText(item.first);
                EvriVoApprovedListActivity activity = (EvriVoApprovedListActivity) this.owner;
                String packageName = item.second;
                Drawable icon;
                // When the activity has a cache map, an icon is loaded from PackageManager only
                // the first time its package is seen. Without the map, every bind loads the icon
                // again.
                if (((activity.appInfoMap == null) || (!activity.appInfoMap.containsKey(packageName)))) {
                    try {
                        icon = activity.packageManager.getApplicationInfo(packageName, 0).loadIcon(activity.packageManager);
                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                        // A package that is not installed gets a fixed fallback drawable, and the
                        // check below caches that fallback like any loaded icon.
                        icon = activity.getResources().getDrawable(2131231327);
                    }
                    if (((activity.appInfoMap != null) && (!activity.appInfoMap.containsKey(packageName)))) {
                        activity.appInfoMap.put(packageName, icon);
                    }
                } else {
                    icon = (Drawable) activity.appInfoMap.get(packageName);
                }
                holder2.iconView.setImageDrawable(icon);
                // The selection state is read by position from the activity's pendingDeletes list,
                // and an empty list means nothing is selected. setApprovedItems keeps one entry
                // per item in that list.
                boolean checked = (!activity.pendingDeletes.isEmpty() && (Boolean) activity.pendingDeletes.get(pos));
                holder2.selectorBox.setChecked(checked);
                // Row clicks and box clicks get separate listeners. Both receive this adapter, the
                // position and the pair, and the row listener also receives the holder.
                ClickListenerWrapper listener = new ClickListenerWrapper(new ApprovedItemCheckListener(this, pos, holder2, item));
                holder2.rootLayout.setOnClickListener(listener);
                ClickListenerWrapper listener2 = new ClickListenerWrapper(new ApprovedItemToggleListener(this, pos, item));
                holder2.selectorBox.setOnClickListener(listener2);
                return;
            }
            case 2: {
                HistoryViewHolder viewHolder2 = (HistoryViewHolder) holder;
                // A null items list gives a null row, and the holder is then left as it was last
                // bound.
                ScanSession rowModel = ((ArrayList) this.items) == null ? null : (ScanSession) ((ArrayList) this.items).get(pos);

                if (! (rowModel == null)) {
                    // Give the previous detail rows back to the shared pool
                    for (int i = 0; i < viewHolder2.detailLayout.getChildCount(); ++i) {
                        RowViewPool pool = RowViewPool.getInstance();
                        LinearLayout child = (LinearLayout) viewHolder2.detailLayout.getChildAt(i);
                        synchronized (pool) {
                            if (child != null) {
                                ((HashSet) pool.first).remove(child);
                                ((HashSet) pool.second).add(child);
                            }
                        }
                    }
                    // The loop above returned every line to the pool's second set, so clearing the
                    // layout here keeps those lines from staying on screen while the pool treats
                    // them as free.
                    viewHolder2.detailLayout.removeAllViews();
                    Context ctx = ((EvriVoHistoryFragment) this.owner).getContext();
                    // startTimeMillis is turned into a Date and formatted twice, once as a date
                    // and once as a time, using the fragment's context.
                    String dateStr = MemoryUtils.formatDate(ctx, new Date(rowModel.startTimeMillis));
                    String timeStr = MemoryUtils.formatTime(ctx, new Date(rowModel.startTimeMillis));
                    // fileCount picks the label prefix: a nonzero value uses the block-time string
                    // and zero uses the scan-time string. The prefix is followed by a space and
                    // the formatted time, and every detail line of this row shares the label.
                    String timeLabel = ((rowModel.fileCount != 0)
                            ? (((StringBuilder) new StringBuilder()).append(((Context) this.base).getString(R.string.evrivo_history_block_time)))
                            : (((StringBuilder) new StringBuilder()).append(((Context) this.base).getString(R.string.evrivo_history_scan_time)))
                    ).append(" ").append(timeStr).toString();
                    TextView dateView = viewHolder2.dateView;
                    dateView.setVisibility(0);
                    dateView.setText(dateStr);
                    viewHolder2.appNameView.setText(rowModel.appName);
                    // none stays true only if no flag below adds a line, and then a single
                    // no-issue line is shown.
                    boolean none = true;
                    // Each set bit adds one line, in this fixed order: riskLevel bits 1 and 2,
                    // scanCount bit 1, threatCount bits 1, 2, 4 and 8, then fileCount 1 or 2. For
                    // example, riskLevel 0, scanCount 0, threatCount 6 and fileCount 2 give the
                    // malware, fake and dangerous overlay lines, all with the block-time label.
                    if ((rowModel.riskLevel & 1) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_wifi_suspicious, timeLabel);
                    }
                    if ((rowModel.riskLevel & 2) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_wifi_missing_password, timeLabel);
                    }
                    if ((rowModel.scanCount & 1) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_device_integrity, timeLabel);
                    }
                    if ((rowModel.threatCount & 1) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_app_ransom, timeLabel);
                    }
                    if ((rowModel.threatCount & 2) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_app_malware, timeLabel);
                    }
                    if ((rowModel.threatCount & 4) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_app_fake, timeLabel);
                    }
                    if ((rowModel.threatCount & 8) != 0) {
                        none = false;
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_app_unwanted, timeLabel);
                    }
                    // fileCount is compared as a whole value, not as bits. A value of 3 or more
                    // adds no overlay line but still selects the block-time label.
                    switch (rowModel.fileCount) {
                        case 1:
                            none = false;
                            this.addHistoryLine(viewHolder2, R.string.evrivo_history_overlay_suspicious, timeLabel);
                            break;
                        case 2:
                            none = false;
                            this.addHistoryLine(viewHolder2, R.string.evrivo_history_overlay_dangerous, timeLabel);
                            break;
                    }
                    if (none) {
                        this.addHistoryLine(viewHolder2, R.string.evrivo_history_none_issue, timeLabel);
                    }
                    // Only the last row gets a 24 dp bottom margin. Every other row is reset to 0,
                    // because a recycled holder may still carry the margin from when it showed the
                    // last row.
                    int lastIdx = ((ArrayList) this.items).size() - 1;
                    View infoLayout = viewHolder2.appInfoLayout;
                    if (pos == lastIdx) {
                        ((LinearLayout.LayoutParams) infoLayout.getLayoutParams()).bottomMargin = AppUtils.dpToPx((Context) this.base, 24.0F);
                    } else {
                        ((LinearLayout.LayoutParams) infoLayout.getLayoutParams()).bottomMargin = 0;
                    }
                    // Passing the changed params object back makes the view request a new layout
                    // with the new margin.
                    infoLayout.setLayoutParams((android.view.ViewGroup.LayoutParams) infoLayout.getLayoutParams());
                    return;
                }
                return;
            }
            case 3: {
                // The holder carries separate view groups for the header, notification and tail
                // types, and the code null-checks each one before use.
                MultiViewHolder holder11 = (MultiViewHolder) holder;
                if ((this.items != null) && pos < this.items.size()) {
                    NotificationEntry nofEntry = (NotificationEntry) this.items.get(pos);
                    int itemId = nofEntry.typeId;
                    // A type-specific part is bound only when the holder was created for the same
                    // type as the entry, so a mismatched holder is left untouched.
                    int viewHolderId = holder11.viewType;
                    // Type 1 is a category header showing the category name, or null text when the
                    // entry has no category.
                    if (itemId == 1) {
                        if (viewHolderId == itemId) {
                            ShortcutMenuItemListener primaryHolder = holder11.primaryHolder;
                            TextView nameView = primaryHolder != null ? (TextView) primaryHolder.label : null;
                            if (nameView != null) {
                                HeaderItem category = nofEntry.category;
                                nameView.setText(category != null ? category.name : null);
                            }
                        }
                    } else if (itemId == 0) {
                        if (viewHolderId == itemId) {
                            NotificationContent content = nofEntry.content;
                            // The whole notification row is bound inside this try. A JSON parse
                            // error, a format mismatch or an unknown resource name is printed, and
                            // views not yet reached keep what they showed before.
                            try {
                                boolean bl;
                                Boolean clicked = content != null ? content.isClicked : null;
                                NotificationRowViews secondaryHolder = holder11.secondaryHolder;
                                // isClicked has three states. False gives the grey border and no
                                // click action; true gives the unread or read border plus a
                                // ClickHandler; null only clears the click listener and leaves the
                                // background from earlier binds.
                                if (Boolean.FALSE.equals(clicked)) {
                                    if (secondaryHolder != null) {
                                        RelativeLayout layout4 = (RelativeLayout) secondaryHolder.layout;
                                        if (layout4 != null) {
                                            layout4.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(((Context) this.base).getResources(), R.drawable.bg_notification_center_item_grey_border, (Resources.Theme) null));
                                        }
                                    }
                                    if (secondaryHolder != null) {
                                        RelativeLayout layout5 = (RelativeLayout) secondaryHolder.layout;
                                        if (layout5 != null) {
                                            layout5.setOnClickListener((android.view.View.OnClickListener) null);
                                        }
                                    }
                                } else if (Boolean.TRUE.equals(clicked)) {
                                    if (secondaryHolder != null) {
                                        RelativeLayout layout7;
                                        if (!content.isRead) {
                                            layout7 = (RelativeLayout) secondaryHolder.layout;
                                            if (layout7 != null) {
                                                layout7.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(((Context) this.base).getResources(), R.drawable.bg_notification_center_item_unread_border, (Resources.Theme) null));
                                            }
                                        } else {
                                            layout7 = (RelativeLayout) secondaryHolder.layout;
                                            if (layout7 != null) {
                                                layout7.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(((Context) this.base).getResources(), R.drawable.bg_notification_center_item_border, (Resources.Theme) null));
                                            }
                                        }
                                    }
                                    if (secondaryHolder != null) {
                                        RelativeLayout layout3 = (RelativeLayout) secondaryHolder.layout;
                                        if (layout3 != null) {
                                            View.OnClickListener listener2 = new ClickHandler(0, this, nofEntry);
                                            layout3.setOnClickListener(listener2);
                                        }
                                    }
                                } else if (secondaryHolder != null) {
                                    RelativeLayout layout5 = (RelativeLayout) secondaryHolder.layout;
                                    if (layout5 != null) {
                                        layout5.setOnClickListener((android.view.View.OnClickListener) null);
                                    }
                                }
                                // The long-click handler is attached whatever the clicked state
                                // is.
                                if (secondaryHolder != null) {
                                    RelativeLayout layout4 = (RelativeLayout) secondaryHolder.layout;
                                    if (layout4 != null) {
                                        View.OnLongClickListener listener = new LongClickHandler(0, nofEntry, this);
                                        layout4.setOnLongClickListener(listener);
                                    }
                                }
                                TextView timeView = secondaryHolder != null ? (TextView) secondaryHolder.time : null;
                                if (timeView != null) {
                                    timeView.setText(content != null ? content.timestamp : null);
                                }
                                // iconIdentifier is a drawable resource name looked up at runtime
                                // in this app's package. A null or empty name hides the icon view.
                                String iconId = content != null ? content.iconIdentifier : null;
                                if (iconId != null) {
                                    bl = iconId.length() > 0;
                                } else {
                                    bl = false;
                                }
                                if (bl) {
                                    if (secondaryHolder != null) {
                                        ImageView imgView8 = (ImageView) secondaryHolder.icon;
                                        if (imgView8 != null) {
                                            imgView8.setVisibility(View.VISIBLE);
                                            imgView8.setImageResource(((Context) this.base).getResources().getIdentifier(content.iconIdentifier, "drawable", ((Context) this.base).getPackageName()));
                                        }
                                    }
                                } else {
                                    if (secondaryHolder != null) {
                                        ImageView imgView7 = (ImageView) secondaryHolder.icon;
                                        if (imgView7 != null) {
                                            imgView7.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // b is true only for non-null content with a non-empty title. In
                                // that branch, showHeadsUp shows the title as literal text;
                                // otherwise the title names a string resource, which is formatted
                                // with arguments when showLights is set and shown as is when it is
                                // not.
                                boolean b = false;
                                if (content != null) {
                                    String iconId2 = content.title;
                                    if (iconId2 != null) {
                                        b = iconId2.length() > 0;
                                    }
                                }
                                if (b) {
                                    // With a title: title goes to the title view, text to the content view
                                    if (content.showHeadsUp) {
                                        if (secondaryHolder != null) {
                                            TextView titleView4 = (TextView) secondaryHolder.title;
                                            if (titleView4 != null) {
                                                titleView4.setText(content.title);
                                            }
                                        }
                                    } else {
                                        if (content.showLights) {
                                            // titleJson holds the format arguments in order, one
                                            // array element per slot. For example, a resource text
                                            // of "%1$s of %2$s" with ["3","5"] gives "3 of 5". If
                                            // the text has more specifiers than the array has
                                            // elements, String.format throws and the catch below
                                            // handles it.
                                            JSONArray titleConcatJson = new JSONArray(content.titleJson);
                                            Object[] args = new Object[titleConcatJson.length()];
                                            int i;
                                            for (i = 0; i < args.length; i++) {
                                                args[i] = UnitValue.INSTANCE;
                                            }
                                            for (i = 0; i < titleConcatJson.length(); i++) {
                                                Object item = titleConcatJson.get(i);
                                                args[i] = item;
                                            }
                                            // getText followed by toString drops any styling from
                                            // the resource, so formatted titles are plain strings,
                                            // while the unformatted branch keeps the CharSequence
                                            // as returned.
                                            String format = ((String) ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.title, "string", ((Context) this.base).getPackageName())).toString());
                                            String title = String.format(format, Arrays.copyOf(args, args.length));
                                            TextView titleView5 = null;
                                            if (secondaryHolder != null) {
                                                titleView5 = (TextView) secondaryHolder.title;
                                            }
                                            if (titleView5 != null) {
                                                titleView5.setText(title);
                                            }
                                        } else {
                                            TextView titleView6 = null;
                                            if (secondaryHolder != null) {
                                                titleView6 = (TextView) secondaryHolder.title;
                                            }
                                            if (titleView6 != null) {
                                                CharSequence titleText = ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.title, "string", ((Context) this.base).getPackageName()));
                                                titleView6.setText(titleText);
                                            }
                                        }
                                    }
                                    // The content view is made visible first, because an earlier
                                    // bind of this holder may have hidden it.
                                    if (secondaryHolder != null && secondaryHolder.content != null) {
                                        ((TextView) secondaryHolder.content).setVisibility(View.VISIBLE);
                                    }
                                    // The body follows the same three-way choice: isPersistent
                                    // shows text literally, showBadge formats the resource named
                                    // by text with contentJson arguments, and otherwise the
                                    // resource named by text is shown as is. An empty text hides
                                    // the content view instead.
                                    if (content.text.length() > 0) {
                                        if (content.isPersistent) {
                                            TextView contentView3 = secondaryHolder != null ? (TextView) secondaryHolder.content : null;
                                            if (contentView3 != null) {
                                                contentView3.setText(content.text);
                                            }
                                        } else if (content.showBadge) {
                                            JSONArray contentConcatJson = new JSONArray(content.contentJson);
                                            Object[] args = new Object[contentConcatJson.length()];
                                            int i;
                                            for (i = 0; i < args.length; i++) {
                                                args[i] = UnitValue.INSTANCE;
                                            }
                                            for (i = 0; i < contentConcatJson.length(); i++) {
                                                Object item = contentConcatJson.get(i);
                                                args[i] = item;
                                            }
                                            String format = ((String) ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.text, "string", ((Context) this.base).getPackageName())).toString());
                                            String content1 = String.format(format, Arrays.copyOf(args, args.length));
                                            TextView contentView4 = secondaryHolder != null ? (TextView) secondaryHolder.content : null;
                                            if (contentView4 != null) {
                                                contentView4.setText(content1);
                                            }
                                        } else {
                                            TextView contentView4 = null;
                                            if (secondaryHolder != null) {
                                                contentView4 = (TextView) secondaryHolder.content;
                                            }
                                            if (contentView4 != null) {
                                                CharSequence text2 = ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.text, "string", ((Context) this.base).getPackageName()));
                                                contentView4.setText(text2);
                                            }
                                        }
                                    } else {
                                        if (secondaryHolder != null) {
                                            TextView contentView3 = (TextView) secondaryHolder.content;
                                            if (contentView3 != null) {
                                                contentView3.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // With an empty title: the text moves into the title view
                                    if (content != null) {
                                        // Reached when content is null or its title is null or
                                        // empty. Only the empty-title case shows anything: it
                                        // hides the content view and puts the body text into the
                                        // title view using the same three-way choice. A null title
                                        // leaves the views as previously bound.
                                        String iconId2 = content.title;
                                        if (iconId2 != null) {
                                            if (iconId2.length() > 0) {
                                                bl = true;
                                            } else {
                                                bl = false;
                                            }
                                            if (!bl) {
                                                if (secondaryHolder != null) {
                                                    TextView contentView2 = (TextView) secondaryHolder.content;
                                                    if (contentView2 != null) {
                                                        contentView2.setVisibility(View.GONE);
                                                    }
                                                }
                                                // An empty text here leaves the title view with
                                                // whatever it showed before.
                                                if (content.text.length() > 0) {
                                                    if (content.isPersistent) {
                                                        TextView contentView3 = secondaryHolder != null ? (TextView) secondaryHolder.title : null;
                                                        if (contentView3 != null) {
                                                            contentView3.setText(content.text);
                                                        }
                                                    } else if (content.showBadge) {
                                                        JSONArray contentConcatJson = new JSONArray(content.contentJson);
                                                        Object[] args = new Object[contentConcatJson.length()];
                                                        int i;
                                                        for (i = 0; i < args.length; i++) {
                                                            args[i] = UnitValue.INSTANCE;
                                                        }
                                                        for (i = 0; i < contentConcatJson.length(); i++) {
                                                            Object item = contentConcatJson.get(i);
                                                            args[i] = item;
                                                        }
                                                        String format = ((String) ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.text, "string", ((Context) this.base).getPackageName())).toString());
                                                        String content1 = String.format(format, Arrays.copyOf(args, args.length));
                                                        TextView contentView4 = secondaryHolder != null ? (TextView) secondaryHolder.title : null;
                                                        if (contentView4 != null) {
                                                            contentView4.setText(content1);
                                                        }
                                                    } else {
                                                        if (secondaryHolder != null) {
                                                            TextView contentView3 = (TextView) secondaryHolder.title;
                                                            if (contentView3 != null) {
                                                                CharSequence text = ((Context) this.base).getText(((Context) this.base).getResources().getIdentifier(content.text, "string", ((Context) this.base).getPackageName()));
                                                                contentView3.setText(text);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Failures are only logged, and binding goes on with the next row.
                                ex.printStackTrace();
                            }
                        }
                    } else if (itemId == 2) {
                        // Type 2 is the tail row showing the action's text, or null text when
                        // there is no action.
                        if (holder11.viewType == itemId) {
                            ShortcutActionListener advertiserHolder = holder11.tertiaryHolder;
                            TextView nameView = advertiserHolder != null ? (TextView) advertiserHolder.target : null;
                            if (nameView != null) {
                                TailHint action = nofEntry.action;
                                nameView.setText(action != null ? action.text : null);
                            }
                        }
                    }
                }
                return;
            }
            // Mode 4 binds only wrapped positions, shifted down by the header count. Header and
            // footer holders keep their fixed views and get no binding. With 2 headers and 5
            // wrapped items, position 6 binds wrapped position 4, and position 7 is a footer and
            // is skipped.
            default: {
                int headerCount = this.headerCount();
                if (pos >= headerCount) {
                    int adapterSize = ((RecyclerView.Adapter) this.base).getItemCount();
                    if (pos < headerCount + adapterSize) {
                        ((RecyclerView.Adapter) this.base).onBindViewHolder(holder, pos - headerCount);
                    }
                }
            }
        }
    }

    /**
     * Modes 0 to 2 ignore viewType and always inflate their one layout. The parent is passed for
     * layout params, but the view is not attached to it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                View view = ((LayoutInflater) this.inflater).inflate(R.layout.dialog_report_item, parent, false);
                return new ReportItemViewHolder(view);
            }
            case 1: {
                View view2 = ((LayoutInflater) this.inflater).inflate(R.layout.evrivo_approved_app_item, parent, false);
                return new ApprovedItemViewHolder(view2);
            }
            case 2: {
                View view3 = ((LayoutInflater) this.inflater).inflate(R.layout.evrivo_history_adapter_item, parent, false);
                return new HistoryViewHolder(view3);
            }
            case 3: {
                View view4;
                // Mode 3: type 0 is a notification, 1 a header and 2 a tail. Any other type falls
                // back to the header layout, but the holder keeps the requested type, and
                // onBindViewHolder has no branch for it, so such rows stay as inflated.
                switch (viewType) {
                    case 0: {
                        view4 = ((LayoutInflater) this.inflater).inflate(R.layout.recycler_item_notification_center_notification, parent, false);
                        break;
                    }
                    case 1: {
                        view4 = ((LayoutInflater) this.inflater).inflate(R.layout.recycler_item_notification_center_header, parent, false);
                        break;
                    }
                    case 2: {
                        view4 = ((LayoutInflater) this.inflater).inflate(R.layout.recycler_item_notification_center_tail, parent, false);
                        break;
                    }
                    default: {
                        view4 = ((LayoutInflater) this.inflater).inflate(R.layout.recycler_item_notification_center_header, parent, false);
                    }
                }
                // The holder records viewType, and binding compares it with each entry's typeId.
                return new MultiViewHolder(view4, viewType);
            }
            // This reverses the getItemViewType encoding. For example, with 2 headers, type
            // MIN_VALUE + 1 is header 1, while type MIN_VALUE / 2 maps to footer index 0. Types of
            // 1073741823 or more are shifted back down and created by the wrapped adapter.
            default: {
                // Header and footer holders wrap the stored view itself rather than an inflated
                // copy.
                int headerLimit = Integer.MIN_VALUE + this.headerCount();
                if (viewType < headerLimit) {
                    View view5 = (View) ((ArrayList) this.inflater).get(viewType - Integer.MIN_VALUE);
                    return new FeatureViewHolder(view5);
                } else {
                    // Types from Integer.MIN_VALUE / 2 up to just below 1073741823 are footers,
                    // indexed from Integer.MIN_VALUE / 2. Every other non-header type is shifted
                    // back down and handed to the wrapped adapter.
                    if (viewType >= Integer.MIN_VALUE / 2 && viewType < 1073741823) {
                        View feature5 = (View) ((ArrayList) this.items).get(viewType - Integer.MIN_VALUE / 2);
                        return new FeatureViewHolder(feature5);
                    } else {
                        return ((RecyclerView.Adapter<RecyclerView.ViewHolder>) this.base).onCreateViewHolder(parent, viewType - 1073741823);
                    }
                }
            }
        }
    }

    /**
     * Mode 2 skips the base call here, as it does on attach.
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch (this.mode) {
            case 2: {
                break;
            }
            default: {
                super.onDetachedFromRecyclerView(recyclerView);
            }
        }
    }

    /**
     * In mode 2, the detail lines are taken out when a holder is recycled, so the pooled line
     * views are free for other rows before this holder is bound again. Mode 0 and the other modes
     * use the default.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.mode) {
            case 0: {
                super.onViewRecycled(holder);
                break;
            }
            case 2: {
                // Give the detail rows back to the shared pool
                for (int i = 0; i < ((HistoryViewHolder) holder).detailLayout.getChildCount(); ++i) {
                    // The pool is fetched and locked on each pass, so each line moves between the
                    // two sets as one step under the lock.
                    RowViewPool pool = RowViewPool.getInstance();
                    LinearLayout child = (LinearLayout) ((HistoryViewHolder) holder).detailLayout.getChildAt(i);
                    synchronized (pool) {
                        if (child != null) {
                            ((HashSet) pool.first).remove(child);
                            ((HashSet) pool.second).add(child);
                        }
                    }
                }
                ((HistoryViewHolder) holder).detailLayout.removeAllViews();
                break;
            }
            default: {
                super.onViewRecycled(holder);
            }
        }
    }

    /**
     * Mode 4 only. The removal notice uses the old adapter's count before base is replaced, and
     * the insertion notice uses the new count afterwards; both ranges start just after the
     * headers. Swapping these steps would report the wrong ranges.
     */
    public final void setWrappedAdapter(RecyclerView.Adapter adapter) {
        // During construction base is still null, so the first call only registers the observer
        // and announces the insertion.
        if ((this.base) != null) {
            this.notifyItemRangeRemoved(this.headerCount(), ((RecyclerView.Adapter) this.base).getItemCount());
            ((RecyclerView.Adapter) this.base).unregisterAdapterDataObserver((RecyclerView.AdapterDataObserver) this.owner);
        }
        this.base = adapter;
        if ((this.base) != null) {
            // The observer held in owner is registered on the new adapter after being removed from
            // the old one above, so only the current wrapped adapter holds it.
            adapter.registerAdapterDataObserver((RecyclerView.AdapterDataObserver) this.owner);
        }
        this.notifyItemRangeInserted(this.headerCount(), ((RecyclerView.Adapter) this.base).getItemCount());
    }

    /**
     * Mode 4 wrapper. The header and footer lists are created before setWrappedAdapter runs,
     * because that method needs headerCount, and owner is set before it because that method
     * registers owner as the observer.
     */
    public EvriVoAdapter(RecyclerView.Adapter adapterWrapper) {
        super();
        this.mode = 4;
        this.inflater = new ArrayList();
        this.items = new ArrayList();
        this.owner = new WrappedAdapterObserver(this, 1);
        this.setWrappedAdapter(adapterWrapper);
    }

    /**
     * Delegates to the two-argument constructor; the last argument is never read.
     */
    public EvriVoAdapter(EvriVoApprovedListActivity aty, Context appContext, int ignoredIndicator) {
        this(aty, appContext);
    }

    /**
     * Mode 1: owner is the approved-list activity, and this class reads and changes its icon
     * cache, pendingDeletes and app maps.
     */
    public EvriVoAdapter(EvriVoApprovedListActivity aty, Context appContext) {
        super();
        this.mode = 1;
        this.owner = aty;
        this.base = appContext;
        this.inflater = LayoutInflater.from(appContext);
    }

    /**
     * Appends one detail line to the history row. It uses a line from the pool's second set if one
     * exists and otherwise inflates a new one; either way the line goes into the first set before
     * its texts are set.
     */
    public final void addHistoryLine(HistoryViewHolder holder, int descTextId, String time) {
        RowViewPool pool = RowViewPool.getInstance();
        Context context = (Context) this.base;
        View line0;
        synchronized (pool) {
            line0 = null;
            // HashSet iteration order is undefined, so any free line may be picked. A freshly
            // inflated line has no parent, so it gets its layout params from the LinearLayout it
            // is added to.
            if ((((HashSet) pool.second).isEmpty())) {
                View line = LayoutInflater.from(context).inflate(R.layout.evrivo_history_item, null);
                ((HashSet) pool.first).add((LinearLayout) line);
                line0 = line;
            } else {
                Iterator iterator = ((HashSet) pool.second).iterator();

                // The else branch is reached only when the set is non-empty, so hasNext is true
                // and line0 is always assigned.
                if (iterator.hasNext()) {
                    View next = (View) iterator.next();
                    ((HashSet) pool.second).remove((LinearLayout) next);
                    ((HashSet) pool.first).add((LinearLayout) next);
                    line0 = next;
                }
            }
        }
        // The line layout must contain text views with both of these ids for the lookups to
        // succeed.
        TextView titleView = (TextView) line0.findViewById(R.id.tv_history_item_title);
        TextView timeView = (TextView) line0.findViewById(R.id.tv_history_item_detail);
        titleView.setText((String) ((Context) this.base).getString(descTextId));
        timeView.setText((String) time);

        // The line goes after any lines already added for this row, so the lines appear in the
        // order they were requested.
        holder.detailLayout.addView(line0);
    }

    /**
     * Static helper for mode 1. It replaces the items list and rebuilds pendingDeletes with one
     * false per item, which clears every selection and keeps the position-indexed lookup in
     * onBindViewHolder in step with the new list.
     */
    public static void setApprovedItems(EvriVoAdapter adapter, ArrayList list) {
        adapter.items = list;
        EvriVoApprovedListActivity aty = (EvriVoApprovedListActivity) adapter.owner;
        aty.pendingDeletes.clear();
        for (int i = 0; i < ((ArrayList) adapter.items).size(); ++i) {
            aty.pendingDeletes.add(false);
        }
    }

    /**
     * Static helper for mode 1. If the pair's package name is a key in checkedApps, the value
     * stored under it is removed from approvedApps and the key is removed from checkedApps;
     * otherwise nothing changes.
     */
    public static void removeApprovedApp(EvriVoAdapter adapter, TimestampedPair item) {
        EvriVoApprovedListActivity aty = (EvriVoApprovedListActivity) adapter.owner;
        if ((aty.checkedApps.containsKey(item.second))) {
            aty.approvedApps.remove(aty.checkedApps.get(item.second));
            aty.checkedApps.remove(item.second);
            return;
        }
    }
}
