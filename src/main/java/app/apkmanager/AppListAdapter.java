/*
 * Backs an expandable list that shows either APK files or installed apps, depending on the
 * constructor used. Mode 0 (AppApkFragment) has two groups, installed and not installed, and each
 * keeps a running row count and byte total. Mode 1 (UninstallFragment) has one placeholder group
 * whose header opens the pre-installed apps screen. groups and childLists are parallel lists
 * indexed by group position. Every add, remove or sort ends in notifyDataSetChanged, which tells
 * changeListener and then the list view, and row views are recycled through holders kept in each
 * view's tag.
 */
package app.apkmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;

import app.core2.AppGlobals;
import mapping.GravityMapper;
import app.expandlist.ClickListenerWrapper;
import app.model.AppComparator;
import app.appmanager.ApkChildItem;
import app.appmanager.ApkGroupItem;
import app.appmanager.AppItem;
import app.runner.ApkChangeListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AppListAdapter extends BaseExpandableListAdapter {

    // 0 for the APK list of AppApkFragment, 1 for the app list of UninstallFragment
    public final int mode;
    /**
     * Group headers. In mode 0 these are ApkGroupItem objects whose count and totalSize are kept
     * in step with their rows by addAppItem and removeApps.
     */
    public ArrayList groups;
    /**
     * One child list per group, at the same index as its header in groups; loops bounded by
     * groups.size() index straight into this list, so both must keep equal length.
     */
    public ArrayList childLists;
    /**
     * Called by notifyDataSetChanged before the list view refreshes, but only when it is non-null.
     */
    public ApkChangeListener changeListener;
    /**
     * Cast to AppApkFragment in mode 0 and to UninstallFragment in mode 1 to read the current sort
     * order and direction.
     */
    public BaseSortFragment fragment;
    public FragmentActivity activity;
    public LayoutInflater inflater;

    /**
     * Builds a mode 0 adapter. With a null fragment, activity, inflater, groups and childLists all
     * stay null and init is skipped, so any later call that touches the lists would throw.
     */
    public AppListAdapter(AppApkFragment deleteApksFragment) {
        this.mode = 0;
        if (deleteApksFragment != null) {
            this.fragment = deleteApksFragment;
            this.activity = deleteApksFragment.getActivity();
            this.inflater = LayoutInflater.from(this.activity);
            init();
        }
    }

    /**
     * Creates the empty groups and child lists for the current mode; mode 0 reads string resources
     * through activity, so activity must be set first. In mode 0 index 0 is the installed group
     * and index 1 the not-installed group, which addAppItem relies on.
     */
    public final void init() {
        switch (this.mode) {
            case 0:
                ArrayList<List> arrayList = new ArrayList<>(2);
                this.childLists = arrayList;
                arrayList.add(new ArrayList());
                this.childLists.add(new ArrayList());
                this.groups = new ArrayList();
                ApkGroupItem apkGroupItem = new ApkGroupItem();
                apkGroupItem.title = this.activity.getString(R.string.installed);
                apkGroupItem.count = 0;
                apkGroupItem.totalSize = 0;
                this.groups.add(apkGroupItem);
                ApkGroupItem apkGroupItem2 = new ApkGroupItem();
                apkGroupItem2.title = this.activity.getString(R.string.not_installed);
                apkGroupItem2.count = 0;
                apkGroupItem2.totalSize = 0;
                this.groups.add(apkGroupItem2);
                return;
            default:
                this.groups = new ArrayList();
                ApkGroupItem apkGroupItem3 = new ApkGroupItem();
                // The mode 1 group title is never drawn, since getGroupView in this mode shows a
                // fixed header layout instead.
                apkGroupItem3.title = "group";
                this.groups.add(apkGroupItem3);
                this.childLists = new ArrayList<>();
                this.childLists.add(new ArrayList());
                return;
        }
    }

    /**
     * Files an APK row under group 1 when installFlag is 2 and under group 0 for any other value,
     * then adds one to that group's count and the row's apkSize to its totalSize. Example: a
     * 3000-byte row joining group 1 at count 2 and totalSize 5000 leaves it at 3 and 8000. With
     * sort true the rows are re-sorted by the fragment's current order, which also notifies;
     * otherwise the view is notified directly. A null item is ignored without notifying.
     */
    public final void addAppItem(ApkChildItem apkChildItem, boolean sort) {
        if (apkChildItem == null) {
            return;
        }
        if (apkChildItem.installFlag == 2) {
            List list = (List) this.childLists.get(1);
            // A missing list slot is recreated here so the add never lands on null.
            if (list == null) {
                list = new ArrayList();
                this.childLists.set(1, list);
            }
            list.add(apkChildItem);
            int count = ((ApkGroupItem) this.groups.get(1)).count + 1;
            long totalSize = ((ApkGroupItem) this.groups.get(1)).totalSize;
            long itemSize = apkChildItem.apkSize;
            ((ApkGroupItem) this.groups.get(1)).count = count;
            ((ApkGroupItem) this.groups.get(1)).totalSize = totalSize + itemSize;
        } else {
            List list = (List) this.childLists.get(0);
            if (list == null) {
                list = new ArrayList();
                this.childLists.set(0, list);
            }
            list.add(apkChildItem);
            int count = ((ApkGroupItem) this.groups.get(0)).count + 1;
            long totalSize = ((ApkGroupItem) this.groups.get(0)).totalSize;
            long itemSize = apkChildItem.apkSize;
            ((ApkGroupItem) this.groups.get(0)).count = count;
            ((ApkGroupItem) this.groups.get(0)).totalSize = totalSize + itemSize;
        }
        if (sort) {
            sortBy(((AppApkFragment) this.fragment).getCurrentSort(), ((AppApkFragment) this.fragment).sortDescending);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties every child list; mode 0 also zeroes each group's count and totalSize, while mode 1
     * has no totals to reset. It does not call notifyDataSetChanged itself.
     */
    public final void clearItems() {
        switch (this.mode) {
            case 0:
                int i = 0;
                while (i < this.groups.size()) {
                    ((List) this.childLists.get(i)).clear();
                    ((ApkGroupItem) this.groups.get(i)).count = 0;
                    ((ApkGroupItem) this.groups.get(i)).totalSize = 0;
                    i++;
                }
                return;
            default:
                ((List) this.childLists.get(0)).clear();
                return;
        }
    }

    /**
     * Removes the first row in each group whose pkgName matches, notifying once per removal; the
     * break leaves only the inner loop, so a later group can lose a match too. Unlike removeApps,
     * it leaves the group's count and totalSize as they were. Every child is cast to AppItem.
     */
    public final void removeApp(String str) {
        for (int i = 0; i < this.groups.size(); i++) {
            for (int j = 0; j < ((List) this.childLists.get(i)).size(); j++) {
                if (((AppItem) ((List) this.childLists.get(i)).get(j)).pkgName.equals(str)) {
                    ((List) this.childLists.get(i)).remove(j);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Removes every row whose fileName equals the given name, in all groups, taking one from the
     * group's count and the row's apkSize from its totalSize for each. Removing through the
     * iterator lets rows be dropped mid-scan without skipping the next one. Notifies once at the
     * end, even when nothing matched.
     */
    public final void removeApps(String str) {
        for (int i = 0; i < this.groups.size(); i++) {
            Iterator it = ((List) this.childLists.get(i)).iterator();
            while (it.hasNext()) {
                ApkChildItem apkChildItem = (ApkChildItem) it.next();
                if (apkChildItem.fileName.equals(str)) {
                    int count = ((ApkGroupItem) this.groups.get(i)).count;
                    long totalSize = ((ApkGroupItem) this.groups.get(i)).totalSize;
                    long itemSize = apkChildItem.apkSize;
                    ((ApkGroupItem) this.groups.get(i)).count = count - 1;
                    ((ApkGroupItem) this.groups.get(i)).totalSize = totalSize - itemSize;
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the file names of all selected rows, group by group in display order; every child
     * is cast to ApkChildItem, so this fits the mode 0 lists.
     */
    public final ArrayList getCheckedPackages() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.groups.size(); i++) {
            for (int j = 0; j < ((List) this.childLists.get(i)).size(); j++) {
                ApkChildItem apkChildItem = (ApkChildItem) ((List) this.childLists.get(i)).get(j);
                if (apkChildItem.isSelected) {
                    arrayList.add(apkChildItem.fileName);
                }
            }
        }
        return arrayList;
    }

    /**
     * Sorts each child list in place with an AppComparator whose kind is picked from the sort
     * order's ordinal, then notifies once. Mode 0 maps ordinals 0, 1, 2 to kinds 0, 2, 1 and sorts
     * both groups; mode 1 maps 0, 1, 2, 3 to kinds 3, 5, 4, 6 and sorts its single list. Any other
     * ordinal returns with the lists untouched and no notification.
     */
    public final void sortBy(SortOrder currentSort, boolean descending) {
        switch (this.mode) {
            case 0:
                int ordinal = currentSort.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            return;
                        }
                        for (int i = 0; i < getGroupCount(); i++) {
                            Collections.sort((List) this.childLists.get(i), new AppComparator(descending, 1));
                        }
                    } else {
                        for (int i = 0; i < getGroupCount(); i++) {
                            Collections.sort((List) this.childLists.get(i), new AppComparator(descending, 2));
                        }
                    }
                } else {
                    for (int i = 0; i < getGroupCount(); i++) {
                        Collections.sort((List) this.childLists.get(i), new AppComparator(descending, 0));
                    }
                }
                notifyDataSetChanged();
                return;
            default:
                switch (currentSort.ordinal()) {
                    case 0:
                        Collections.sort((List) this.childLists.get(0), new AppComparator(descending, 3));
                        break;
                    case 1:
                        Collections.sort((List) this.childLists.get(0), new AppComparator(descending, 5));
                        break;
                    case 2:
                        Collections.sort((List) this.childLists.get(0), new AppComparator(descending, 4));
                        break;
                    case 3:
                        // For this order the descending flag is passed inverted, so a descending
                        // request gives the comparator false.
                        Collections.sort((List) this.childLists.get(0), new AppComparator(!descending, 6));
                        break;
                    default:
                        return;
                }
                notifyDataSetChanged();
                return;
        }
    }

    /**
     * Both mode branches here and in the accessors below read the same parallel lists, so they
     * return the same result either way.
     */
    @Override
    public final Object getChild(int i, int i2) {
        switch (this.mode) {
            case 0:
                return ((List) this.childLists.get(i)).get(i2);
            default:
                return ((List) this.childLists.get(i)).get(i2);
        }
    }

    @Override
    public final int getChildrenCount(int i) {
        switch (this.mode) {
            case 0:
                return ((List) this.childLists.get(i)).size();
            default:
                return ((List) this.childLists.get(i)).size();
        }
    }

    @Override
    public final Object getGroup(int i) {
        switch (this.mode) {
            case 0:
                return this.groups.get(i);
            default:
                return this.groups.get(i);
        }
    }

    @Override
    public final int getGroupCount() {
        switch (this.mode) {
            case 0:
                return this.groups.size();
            default:
                return this.groups.size();
        }
    }

    /**
     * Ids are plain positions, so after a sort or removal the same id can name a different row.
     */
    @Override
    public final long getChildId(int i, int i2) {
        switch (this.mode) {
            case 0:
                return (long) i2;
            default:
                return (long) i2;
        }
    }

    @Override
    public final long getGroupId(int i) {
        switch (this.mode) {
            case 0:
                return (long) i;
            default:
                return (long) i;
        }
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }

    /**
     * The listener runs before the base adapter tells the list to redraw, in either mode.
     */
    @Override
    public final void notifyDataSetChanged() {
        switch (this.mode) {
            case 0:
                ApkChangeListener listener = this.changeListener;
                if (listener != null) {
                    listener.onChanged();
                }
                super.notifyDataSetChanged();
                return;
            default:
                ApkChangeListener listener2 = this.changeListener;
                if (listener2 != null) {
                    listener2.onChanged();
                }
                super.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Sums the row counts of all groups, for example 4 installed plus 2 not installed gives 6; in
     * mode 1 it is the length of the single list.
     */
    public final int getTotalCount() {
        switch (this.mode) {
            case 0:
                int groupCount = getGroupCount();
                int count = 0;
                for (int i = 0; i < groupCount; i++) {
                    count += getChildrenCount(i);
                }
                return count;
            default:
                int groupCount2 = getGroupCount();
                int count2 = 0;
                for (int i = 0; i < groupCount2; i++) {
                    count2 += getChildrenCount(i);
                }
                return count2;
        }
    }

    /**
     * Binds one row. A new view gets its holder stored as its tag so recycled views skip the
     * lookups. The check and click listeners are replaced on every bind because a recycled view
     * may now stand for a different position.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        AppItemViewHolder appItemViewHolder;
        ApkChildItem apkChildItem;
        switch (this.mode) {
            case 0:
                if (view == null) {
                    if (this.inflater == null) {
                        view = null;
                    } else {
                        view = this.inflater.inflate(R.layout.app_manager_child, (ViewGroup) null);
                    }
                    appItemViewHolder = AppItemViewHolder.fromView(view);
                    view.setTag(appItemViewHolder);
                } else {
                    appItemViewHolder = (AppItemViewHolder) view.getTag();
                }
                appItemViewHolder.checkBox.setOnCheckedChangeListener(new ChildCheckListener(this, groupPosition, childPosition));
                appItemViewHolder.statusLayout.setOnClickListener(new ClickListenerWrapper(new ChildClickListener(this, groupPosition, childPosition)));
                apkChildItem = (ApkChildItem) ((List) this.childLists.get(groupPosition)).get(childPosition);
                appItemViewHolder.appName.setText(apkChildItem.appName);
                Context context = AppGlobals.appContext;
                // Broken and flagged files share one lazily loaded icon each
                Drawable icon;
                // The broken flag is tested first, so a broken item with noIcon also set still
                // gets the broken icon; only items with neither flag use their own icon.
                if (apkChildItem.isBroken) {
                    if (ApkChildItem.brokenIcon == null) {
                        ApkChildItem.brokenIcon = context.getResources().getDrawable(R.drawable.broken_file_icon);
                    }
                    icon = ApkChildItem.brokenIcon;
                } else if (apkChildItem.noIcon) {
                    if (ApkChildItem.warningIcon == null) {
                        ApkChildItem.warningIcon = context.getResources().getDrawable(2131231327);
                    }
                    icon = ApkChildItem.warningIcon;
                } else {
                    icon = apkChildItem.icon;
                }
                appItemViewHolder.appIcon.setImageDrawable(icon);
                // Size, description and checked state come straight from the item; because the new
                // check listener is already attached, a setChecked that changes the box's state
                // reaches that listener too.
                appItemViewHolder.sizeText.setText(ViewFinder.formatSize(apkChildItem.apkSize));
                appItemViewHolder.statusText.setText(apkChildItem.description);
                appItemViewHolder.checkBox.setChecked(apkChildItem.isSelected);
                return view;
            default:
                if (view == null) {
                    if (this.inflater == null) {
                        view = null;
                    } else {
                        view = this.inflater.inflate(R.layout.app_manager_child, (ViewGroup) null);
                    }
                    appItemViewHolder = AppItemViewHolder.fromView(view);
                    view.setTag(appItemViewHolder);
                } else {
                    appItemViewHolder = (AppItemViewHolder) view.getTag();
                }
                appItemViewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, groupPosition, childPosition));
                appItemViewHolder.statusLayout.setOnClickListener(new ClickListenerWrapper(new ItemClickListener(this, groupPosition, childPosition)));
                // Out-of-range or null positions return the recycled view as it is, with its old
                // text and icon but the new listeners.
                if (groupPosition >= this.childLists.size() || this.childLists.get(groupPosition) == null || childPosition >= ((List) this.childLists.get(groupPosition)).size()) {
                    return view;
                }
                AppItem appItem = (AppItem) ((List) this.childLists.get(groupPosition)).get(childPosition);
                appItemViewHolder.detailsText.setText(R.string.key_app_info);
                appItemViewHolder.appName.setText(appItem.appName);
                appItemViewHolder.appIcon.setImageDrawable(appItem.icon);
                appItemViewHolder.sizeText.setText(ViewFinder.formatSize(appItem.allSize));
                appItemViewHolder.checkBox.setChecked(appItem.checked);
                // Under the frequency sort the status line shows a usage label: the frequency is
                // recomputed from lastUsedTime, stored back on the item, and mapped to a level
                // where 3 is often, 2 sometimes, 1 rarely and 0 never.
                if (SortOrder.Freq == ((UninstallFragment) this.fragment).getCurrentSort()) {
                    int usageLevel = GravityMapper.ordinal(appItem.frequency = AppItem.computeFrequency(appItem.lastUsedTime));
                    String str = "";
                    switch (usageLevel) {
                        case 3:
                            str = this.activity.getString(R.string.use_freq_often);
                            break;
                        case 2:
                            str = this.activity.getString(R.string.use_freq_sometimes);
                            break;
                        case 1:
                            str = this.activity.getString(R.string.use_freq_rarely);
                            break;
                        case 0:
                            str = this.activity.getString(R.string.use_freq_never);
                            break;
                    }
                    // A level outside 0 to 3 leaves the label empty; the status line is then
                    // hidden as GONE and the checkbox visibility is left as it was.
                    if (TextUtils.isEmpty(str)) {
                        appItemViewHolder.statusText.setVisibility(8);
                        return view;
                    }
                    appItemViewHolder.statusText.setVisibility(0);
                    // Uninstalled entries show the not-installed text and an INVISIBLE checkbox,
                    // which still keeps its space in the row.
                    if (appItem.isInstalled()) {
                        appItemViewHolder.statusText.setText(str);
                        appItemViewHolder.checkBox.setVisibility(0);
                        return view;
                    }
                    appItemViewHolder.statusText.setText(R.string.not_installed);
                    appItemViewHolder.checkBox.setVisibility(4);
                    return view;
                }
                // Other sort orders show the last-used time as a date in the device locale's short
                // date format.
                appItemViewHolder.statusText.setVisibility(0);
                if (appItem.isInstalled()) {
                    appItemViewHolder.statusText.setText(DateFormat.getDateFormat(AppGlobals.appContext).format(Long.valueOf(appItem.lastUsedTime)));
                    appItemViewHolder.checkBox.setVisibility(0);
                    return view;
                }
                appItemViewHolder.statusText.setText(R.string.not_installed);
                appItemViewHolder.checkBox.setVisibility(4);
                return view;
        }
    }

    /**
     * Adds up the size field of every row across all groups, casting each child to AppItem.
     */
    public final long getTotalSize() {
        int groupCount = getGroupCount();
        long totalSize = 0;
        for (int i = 0; i < groupCount; i++) {
            int childrenCount = getChildrenCount(i);
            for (int j = 0; j < childrenCount; j++) {
                totalSize += ((AppItem) getChild(i, j)).size;
            }
        }
        return totalSize;
    }

    /**
     * Builds a mode 1 adapter; as with the APK constructor, a null fragment leaves every list null
     * and skips init.
     */
    public AppListAdapter(UninstallFragment uninstallFragment) {
        this.mode = 1;
        if (uninstallFragment != null) {
            this.fragment = uninstallFragment;
            this.activity = uninstallFragment.getActivity();
            this.inflater = LayoutInflater.from(this.activity);
            init();
        }
    }

    /**
     * Appends an app to the single mode 1 list, then either re-sorts by the uninstall screen's
     * current order or just notifies; a null item is ignored.
     */
    public final void addEntry(AppItem appItem, boolean sort) {
        if (appItem == null) {
            return;
        }
        ((List) this.childLists.get(0)).add(appItem);
        if (sort) {
            sortBy(((UninstallFragment) this.fragment).getCurrentSort(), ((UninstallFragment) this.fragment).sortDescending);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Draws a group header. Mode 0 shows the title and formatted total size with the size part
     * colored, puts the row count in the size text, and stores the view on the group item. Mode 1
     * always shows the pre-installed apps header and wires its row to a click listener.
     */
    @Override
    public final View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        ApkGroupItem apkGroupItem;
        ViewHolder viewHolder;
        switch (this.mode) {
            case 0:
                if (view == null) {
                    if (this.inflater == null) {
                        view = null;
                    } else {
                        view = this.inflater.inflate(R.layout.app_manager_group, (ViewGroup) null);
                    }
                    groupViewHolder = GroupViewHolder.fromView(view, isExpanded);
                    view.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) view.getTag();
                }
                apkGroupItem = (ApkGroupItem) this.groups.get(i);
                if (apkGroupItem != null) {
                    String formatSize = ViewFinder.formatSize(apkGroupItem.totalSize);
                    SpannableString spannableString = new SpannableString(apkGroupItem.title + ": " + formatSize);
                    // The span starts at the full length minus the size text's length, so only the
                    // size is colored: for title Installed and size 12 MB, the text Installed: 12
                    // MB has 16 characters and the span covers the last 5.
                    spannableString.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.darthgrey)), spannableString.length() - formatSize.length(), spannableString.length(), 18);
                    groupViewHolder.titleText.setText(spannableString);
                    groupViewHolder.sizeText.setText("" + apkGroupItem.count);
                    // Stores the bound header view on the group item, replacing any view stored on
                    // an earlier bind.
                    apkGroupItem.view = view;
                    break;
                }
                break;
            default:
                if (view == null) {
                    viewHolder = new ViewHolder();
                    view = this.inflater.inflate(R.layout.app_manager_uninstall_header, (ViewGroup) null);
                    viewHolder.view = view.findViewById(R.id.ly_pre_installed_apps);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The click listener is rebuilt on every bind, as with the child rows.
                viewHolder.view.setOnClickListener(new ClickListenerWrapper(new PreInstalledClickListener(this)));
                break;
        }
        return view;
    }
}
