/*
 * Feeds an expandable list with two fixed groups of pre-installed apps: index 0 holds disabled
 * apps and index 1 holds enabled ones. groups holds one ApkGroupItem per group; its state field
 * serves as the group's app count and its size field as the sum of its members' cacheSize.
 * children holds a parallel list of ManagedApp for each group. addApp and removeApp keep the two
 * in step and then refresh the list. getChildView builds a status line and a toggle button that
 * goes through ToggleClickListener.
 */
package app.apkmanager;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.appmanager.ApkGroupItem;
import app.appmanager.ManagedApp;
import app.expandlist.ClickListenerWrapper;

public final class PreInstalledAdapter extends BaseExpandableListAdapter {
    /**
     * children is indexed like groups, and each entry is the List of ManagedApp shown under that
     * group.
     */
    public ArrayList children;
    public final PreInstalledAppsActivity activity;
    public final LayoutInflater inflater;
    public ArrayList groups;

    /**
     * Both groups start with a zero count and a zero size. addApp relies on this order when it
     * picks index 0 or 1 from ma.enabled.
     */
    public PreInstalledAdapter(PreInstalledAppsActivity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.groups = new ArrayList();
        ApkGroupItem disabledGroup = new ApkGroupItem();
        disabledGroup.name = activity.getString(R.string.disabled_apps);
        disabledGroup.state = 0;
        disabledGroup.size = 0L;
        this.groups.add(disabledGroup);
        this.groups.add(new ApkGroupItem());
        ((ApkGroupItem) this.groups.get(1)).name = activity.getString(R.string.enabled_apps);
        ((ApkGroupItem) this.groups.get(1)).state = 0;
        ((ApkGroupItem) this.groups.get(1)).size = 0L;

        // One empty child list per group means getChildrenCount works before any app has been
        // added.
        this.children = new ArrayList(2);
        this.children.add(new ArrayList());
        this.children.add(new ArrayList());
    }

    /**
     * Appends the app to its group, raises that group's count by one and adds the app's cacheSize.
     * For example, an enabled app with cacheSize 4096 goes to group 1, whose state goes from 3 to
     * 4 and whose size grows by 4096.
     */
    public final void addApp(ManagedApp ma, boolean z) {
        // group 0 holds the disabled apps, group 1 the enabled ones
        int i2 = ma.enabled ? 1 : 0;
        List list = (List) this.children.get(i2);
        if (list == null) {
            list = new ArrayList();
            this.children.set(0, list);
        }
        list.add(ma);
        int i = i2;
        ((ApkGroupItem) this.groups.get(i2)).state++;
        ((ApkGroupItem) this.groups.get(i)).size += ma.cacheSize;
        // sortChildren calls notifyDataSetChanged itself, so both branches refresh the list
        // exactly once.
        if (z) {
            sortChildren();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sums cacheSize over every child of every group, recomputing it on each call instead of
     * reading the group totals.
     */
    public final long totalSize() {
        long j = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            for (int i2 = 0; i2 < ((List) this.children.get(i)).size(); i2++) {
                j += ((ManagedApp) ((List) this.children.get(i)).get(i2)).cacheSize;
            }
        }
        return j;
    }

    /**
     * Scans every group for apps whose pkgName equals str. The inner break stops after the first
     * match within a group, but the outer loop still visits the remaining groups. The list is
     * refreshed once at the end, even when nothing matched.
     */
    public final void removeApp(String str) {
        int i = 0;
        while (true) {
            if (i < getGroupCount()) {
                int i2 = 0;
                while (true) {
                    if (i2 < ((List) this.children.get(i)).size()) {
                        ManagedApp managedApp = (ManagedApp) ((List) this.children.get(i)).get(i2);
                        // On a match, the app is removed and its group's count and size total are
                        // reduced by the same amounts addApp added.
                        if (managedApp.pkgName.equals(str)) {
                            ((List) this.children.get(i)).remove(i2);
                            ((ApkGroupItem) this.groups.get(i)).state--;
                            ((ApkGroupItem) this.groups.get(i)).size -= managedApp.cacheSize;
                            break;
                        }
                        i2++;
                    } else {
                        break;
                    }
                }
                i++;
            } else {
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        ChildViewHolder childViewHolder2;
        // A recycled row already carries its ChildViewHolder as its tag; only a new row is
        // inflated and has its views looked up.
        if (view == null) {
            ChildViewHolder childViewHolder3 = new ChildViewHolder();
            view = this.inflater.inflate(R.layout.app_pre_installed_item, null);
            childViewHolder3.nameView = (TextView) view.findViewById(R.id.tv_app_name);
            childViewHolder3.iconView = (ImageView) view.findViewById(com.google.android.material.R.id.icon);
            childViewHolder3.statusView = (TextView) view.findViewById(R.id.tv_status);
            childViewHolder3.disableButton = (Button) view.findViewById(R.id.button_disable);
            view.setTag(childViewHolder3);
            childViewHolder = childViewHolder3;
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        ManagedApp managedApp = (ManagedApp) ((List) this.children.get(i)).get(i2);
        StringBuilder sb = new StringBuilder();
        boolean z2 = managedApp.enabled;
        Context preInstalledAppsActivity = this.activity;
        if (z2) {
            sb.append(preInstalledAppsActivity.getString(R.string.pre_installed_active));
            // Below API level 26, the enabled status goes on with ", ", the usage label, ": " and
            // the formatted cacheSize. From level 26 on, only the active label is shown.
            if (Build.VERSION.SDK_INT < 26) {
                sb.append(", ");
                sb.append(preInstalledAppsActivity.getString(R.string.pre_installed_use));
                sb.append(": ");
                sb.append(ViewFinder.formatFileSize(managedApp.cacheSize));
            }
            childViewHolder2 = childViewHolder;
        } else {
            childViewHolder2 = childViewHolder;
            sb.append(preInstalledAppsActivity.getString(R.string.pre_installed_inactive));
        }
        childViewHolder2.nameView.setText(managedApp.appName);
        childViewHolder2.iconView.setImageDrawable(managedApp.icon);
        childViewHolder2.statusView.setText(sb.toString());
        // The button text follows the app's current state. A fresh listener is attached on every
        // bind, so a recycled button always acts on the app it now shows.
        childViewHolder2.disableButton.setText(managedApp.enabled ? R.string.disable : R.string.enable);
        childViewHolder2.disableButton.setOnClickListener(new ClickListenerWrapper(new ToggleClickListener(this, managedApp)));
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            // The header text is the group name followed by a colon, and the count field shows
            // state as a string. For example, a group holding 5 apps shows "5".
            view = this.inflater == null ? null : this.inflater.inflate(R.layout.app_manager_group, null);
            groupViewHolder = GroupViewHolder.fromView(view, z);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        ApkGroupItem apkGroupItem = (ApkGroupItem) this.groups.get(i);
        if (apkGroupItem != null) {
            groupViewHolder.titleText.setText(apkGroupItem.name + ":");
            groupViewHolder.sizeText.setText(apkGroupItem.state + "");
            // The group item keeps a reference to the header view that was bound to it most
            // recently.
            apkGroupItem.view = view;
        }
        return view;
    }

    /**
     * Sorts each group's child list in place with ListComparator(7), then refreshes the list once
     * after all groups are sorted.
     */
    public final void sortChildren() {
        for (int i = 0; i < getGroupCount(); i++) {
            Collections.sort((List) this.children.get(i), new androidx.coordinatorlayout.widget.ListComparator(7));
        }
        notifyDataSetChanged();
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getChild(int i, int i2) {
        return ((List) this.children.get(i)).get(i2);
    }

    /**
     * A child's id is just its position within its group, so after a sort or a removal the same id
     * can refer to a different app.
     */
    @Override // android.widget.ExpandableListAdapter
    public final long getChildId(int i, int i2) {
        return i2;
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getChildrenCount(int i) {
        return ((List) this.children.get(i)).size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override // android.widget.ExpandableListAdapter
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public final long getGroupId(int i) {
        return i;
    }

    @Override // android.widget.ExpandableListAdapter
    public final boolean hasStableIds() {
        return true;
    }

    @Override // android.widget.BaseExpandableListAdapter, android.widget.ExpandableListAdapter
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
