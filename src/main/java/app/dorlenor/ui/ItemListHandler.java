/*
 * Builds the fragment's app list on the main thread from messages. A message with what 1 appends
 * the AppListItem carried in obj, and what 10 signals that loading is done. System app rows are
 * collected in pendingItems as they arrive and moved as a sorted group near the end when loading
 * completes. The VPN header row is remembered in pendingVpnItem, and its position is stored in the
 * fragment's vpnHeaderIndex. Other message codes are ignored.
 */
package app.dorlenor.ui;

import android.os.Handler;
import android.os.Message;

import androidx.coordinatorlayout.widget.ListComparator;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import header.VpnHeaderInfo;

import java.util.ArrayList;
import java.util.Collections;

import l4.AppInfo;
import tutorial.TaskRunner;

public final class ItemListHandler extends Handler {
    public final AppFragment fragment;

    public final ArrayList pendingItems = new ArrayList<>();
    public AppListItem pendingVpnItem = null;

    @Override
    public final void handleMessage(Message msg) {
        AppFragment frag = fragment;
        // Messages are dropped once the fragment is detached or once the done message has set
        // progressShown. A repeated done message or a late item therefore changes nothing.
        if (!frag.isAdded() || frag.isDetached() || frag.progressShown) {
            return;
        }

        int what = msg.what;
        ArrayList pending = pendingItems;
        ArrayList items = frag.items;

        if (what != 1) {
            if (what == 10) {
                frag.progressShown = true;

                if (pending.size() > 0) {
                    Collections.sort(pending, new ListComparator(13));
                    // System rows were already appended in arrival order, so they are removed and
                    // then reinserted, sorted, before the last row. Example: items A,S1,B,S2,Z
                    // with S1 and S2 pending become A,B,Z, pos is 2, and the result is
                    // A,B,S1,S2,Z.
                    items.removeAll(pending);
                    int pos = items.size() - 1;
                    items.addAll(pos, pending);
                    pending.clear();
                    // The count items.size() - pos - 1 covers only the reinserted rows and leaves
                    // out the final row.
                    frag.adapter.notifyItemRangeChanged(pos, items.size() - pos - 1);
                    TaskRunner tr = new TaskRunner(this, 5);
                    frag.handler.postDelayed(tr, 300L);
                    AppFragment.updateScrollPosition(frag, frag.recyclerView);
                    if (frag.prepareLostVpnTip(1, "item list done")) {
                        int j = frag.vpnHeaderIndex;
                        if (j >= 0) {
                            frag.adapter.notifyItemChanged(j);
                        }
                    }
                } else {
                    // With no system rows, the remembered VPN header row is removed instead and
                    // the progress dialog is closed directly.
                    AppListItem anchor = pendingVpnItem;
                    if (anchor != null) {
                        items.remove(anchor);
                        frag.adapter.notifyItemRangeChanged(frag.vpnHeaderIndex, 1);
                    }
                    TmmsLogger2.warnTagged("AppFragment", "dismiss dialog anyway");
                    AppUtils.dismissDialog(frag.progressDialog);
                }
            }
        } else {
            AppListItem item = (AppListItem) msg.obj;
            VpnHeaderInfo status = item.header;
            if (status != null && status.type == ItemKind.VPN) {
                // The index is recorded before the add, so it equals the position the header is
                // about to take.
                frag.vpnHeaderIndex = items.size();
                pendingVpnItem = item;
            }
            AppInfo state = item.appInfo;
            if (state != null && state.isSystem) {
                pending.add(item);
            }
            items.add(item);

            frag.adapter.notifyItemChanged(items.size() - 1);
        }
    }

    public ItemListHandler(AppFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
