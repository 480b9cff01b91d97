/*
 * Shows a TransferLicense screen's licenses as an expandable two-level list. Each GroupTag becomes
 * a group row, and the TransferableDeviceInfo entries stored under its index become child rows.
 * rebuildItems copies the owner's data into ExpandableGroup objects and updates the RecyclerView
 * through DiffUtil. getFlatItem and countFlatItems turn those groups into flat adapter positions,
 * counting children only for expanded groups, and the other methods read positions through them.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.TransferableDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import app.core2.TmmsLogger2;
import app.expandlist.ClickListenerWrapper;
import expandable.ExpandableGroup;
import expandable.GroupDiffCallback;
import expandable.GroupExpandListener;
import expandable.PositionedListener;
import app.util.LogHelper;

public final class TransferLicenseAdapter extends RecyclerView.Adapter {
    public final TransferLicense license;
    /**
     * One ExpandableGroup per owner group. Children are stored even for collapsed groups and are
     * hidden only by the flat position mapping.
     */
    public final ArrayList items = new ArrayList();
    public final boolean clickable;

    public TransferLicenseAdapter(TransferLicense mLicense) {
        this.license = mLicense;
        // Always true, so every group row gets a click listener in onCreateViewHolder.
        this.clickable = true;
        rebuildItems();
    }

    public final void rebuildItems() {
        ArrayList newItems = new ArrayList();
        int i = 0;
        while (true) {
            TransferLicense owner = this.license;
            ArrayList groupItems = owner.items;
            int groupCount;
            // A null group list counts as zero groups, so the loop ends at once and the adapter
            // becomes empty.
            if (groupItems == null) {
                groupCount = 0;
            } else {
                TmmsLogger2.debugTagged("TransferLicense", "getGroupCount: " + groupItems.size());
                groupCount = groupItems.size();
            }

            if (i >= groupCount) {
                break;
            }

            GroupTag firstTag;
            boolean expanded;
            if (groupItems != null && (firstTag = (GroupTag) groupItems.get(i)) != null) {
                // A group starts expanded when its tag's selected flag is set, so a rebuild takes
                // the expanded state from the owner.
                expanded = firstTag.selected;
            } else {
                expanded = false;
            }

            GroupTag groupTag;
            if (groupItems == null) {
                groupTag = null;
            } else {
                groupTag = (GroupTag) groupItems.get(i);
                TmmsLogger2.debugTagged("TransferLicense", "getGroup, position: " + i + ", " + groupTag);
            }

            ExpandableGroup group = new ExpandableGroup(groupTag, expanded);

            newItems.add(group);
            int j = 0;

            while (true) {

                SparseArray itemMap = owner.itemMap;
                // Children come from itemMap, keyed by group index. A missing entry gives zero
                // children, so a group with no entry still gets a row with an empty children list.
                List itemsList = (List) itemMap.get(i);
                int childCount;
                if (itemsList != null) {
                    childCount = itemsList.size();
                } else {
                    childCount = 0;
                }

                TmmsLogger2.debugTagged("TransferLicense", "getChildCount, position: " + i + ", count: " + childCount);

                if (j >= childCount) {
                    break;
                }

                ArrayList list = group.children;
                List children = (List) itemMap.get(i);
                TransferableDeviceInfo info;
                if (children != null) {
                    info = (TransferableDeviceInfo) children.get(j);
                } else {
                    info = null;
                }
                TmmsLogger2.debugTagged("TransferLicense",
                    LogHelper.concat("getChild, position: ", i, ", childPosition: ", j, ", ") + info);
                list.add(info);
                j++;
            }
            i++;
        }
        // items is cleared only after calculateDiff returns, so the diff is taken while the
        // adapter still holds the previous rows. Updates are dispatched after the new rows are in
        // place.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new GroupDiffCallback(this, newItems, 0));
        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public final int getItemViewType(int i) {
        // Rows that resolve to a group are type 0. Device rows, and positions that resolve to
        // nothing, are type 1.
        if (getFlatItem(this.items, i) instanceof ExpandableGroup) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        ArrayList tmpItems = items;

        if (viewType == 0) {
            LicenseViewHolder groupViewHolder = (LicenseViewHolder) viewHolder;
            PositionedListener listener = groupViewHolder.licenseItem;
            // Holders are reused across positions, so the click listener is told the current row
            // at every bind.
            if (listener != null) {
                listener.position = position;
            }
            ExpandableGroup groupInfo = (ExpandableGroup) getFlatItem(tmpItems, position);
            if (groupInfo != null) {
                groupViewHolder.expanded = groupInfo.expanded;
                GroupTag groupTag = (GroupTag) groupInfo.data;
                groupViewHolder.descText.setText(groupTag.key);
                groupViewHolder.statusText.setText(groupTag.detail);
                String label = groupTag.label;
                boolean labelEmpty = TextUtils.isEmpty(label);
                TextView snText = groupViewHolder.snText;
                // An empty label hides the serial text with GONE (8); otherwise the text is made
                // visible (0) and filled.
                if (labelEmpty) {
                    snText.setVisibility(8);
                } else {
                    snText.setVisibility(0);
                    snText.setText(label);
                }
                int resIconId = groupViewHolder.expanded ? 2131231011 : 2131231028;
                groupViewHolder.expandIndicator.setImageResource(resIconId);
                // The triangle container is visible only when the group is expanded, and the
                // indicator icon switches on the same flag.
                int visibility = !groupViewHolder.expanded ? 8: (int)0;
                groupViewHolder.triangleContainer.setVisibility(visibility);
                TmmsLogger2.debugTagged("TransferLicense", "onBindGroupViewHolder, expanded: " + groupViewHolder.expanded + ", " + groupTag);
            }
            return;
        } else {
            Object flatItem = getFlatItem(tmpItems, position);
            if (flatItem != null) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
                TransferableDeviceInfo transferableDeviceInfo = (TransferableDeviceInfo) flatItem;
                deviceViewHolder.deviceInfo = transferableDeviceInfo;
                int iResId = 2131231369;
                // A free seat shows the fixed use-this text and its own icon instead of a device
                // name. Otherwise the name is shown with either the mobile icon or the default
                // one.
                if (transferableDeviceInfo.IsAvailbleSeat) {
                    deviceViewHolder.nameText.setText(R.string.activity_license_transfer_text_use_this);
                    iResId = 2131231355;
                } else {
                    deviceViewHolder.nameText.setText(transferableDeviceInfo.DisplayName);
                    if (transferableDeviceInfo.isMobileDevice()) {
                        iResId = 2131231370;
                    }
                }
                deviceViewHolder.iconView.setImageResource(iResId);
                TmmsLogger2.debugTagged("TransferLicense", "onBindChildViewHolder: " + transferableDeviceInfo);
            }
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TransferLicense owner = license;
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            GroupExpandListener currentListener = new GroupExpandListener(this);
            LayoutInflater inflater = owner.getLayoutInflater();
            View itemView = inflater.inflate(R.layout.transfer_group, viewGroup, false);
            LicenseViewHolder licenseViewHolder = new LicenseViewHolder(itemView);
            holder = licenseViewHolder;
            if (clickable) {
                licenseViewHolder.licenseItem = currentListener;
                ClickListenerWrapper clickListener = new ClickListenerWrapper(currentListener);
                licenseViewHolder.itemView.setOnClickListener(clickListener);
            }
        } else {
            LayoutInflater inflater2 = owner.getLayoutInflater();
            View itemView2 = inflater2.inflate(R.layout.transfer_item, viewGroup, false);
            DeviceViewHolder devicePickerViewHolder = new DeviceViewHolder(owner, itemView2);
            holder = devicePickerViewHolder;
        }
        return holder;
    }

    /**
     * Walks the groups while index counts the flat rows passed so far plus one. Take group A
     * expanded with two children and group B collapsed. Position 0 gives A. Position 2 sets
     * childEnd to 3 and returns A's child 2 - 1 = 1. Position 3 moves index to 3, then finds B's
     * row at 4 - 1 = 3. A position past the last row returns null.
     */
    public static Object getFlatItem(ArrayList list, int position) {
        int totalCount = 0;
        int index = 0;
        ExpandableGroup group;
        ArrayList children;
        Object validChild = null;

        while (totalCount < list.size()) {
            group = (ExpandableGroup) list.get(totalCount);
            index++;

            int groupItemStart = index - 1;
            if (groupItemStart == position) {
                validChild = group;
                break;
            }

            if (group != null && group.expanded) {
                children = group.children;
                if (children != null) {
                    int childEnd = children.size() + index;
                    if (position <= childEnd - 1) {
                        validChild = children.get(position - index);
                        break;
                    }
                    index = childEnd;
                }
            }
            totalCount += 1;
        }

        return validChild;
    }

    /**
     * Counts one row per group plus the children of expanded groups, matching getFlatItem. For the
     * example above this gives 1 + 2 + 1 = 4.
     */
    public static int countFlatItems(ArrayList list) {
        int count = 0;

        for (int index = 0; index < list.size(); index++) {
            // group
            count++;

            ExpandableGroup group = (ExpandableGroup) list.get(index);
            if (group != null && group.expanded) {
                ArrayList children = group.children;
                if (children != null) {
                    count += children.size();
                }
            }
        }
        return count;
    }

    @Override
    public final int getItemCount() {
        return countFlatItems(items);
    }
}
