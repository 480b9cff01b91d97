/*
 * Click handler that leaves the launcher's selection mode for one category card and, when keys are
 * pending, removes that category's selected apps. It first restores the card's normal controls and
 * background, and the opacity and enabled state of the three category cards. Then, under the
 * repository lock, it deletes selected entries from the finance, shopping or others list, updates
 * the matching preferences, posts a change event and refreshes the overlay detector's trusted
 * processes. Afterwards it refreshes the grid and shows a long toast.
 */
package app.evrivo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import app.constants2.AppEntry;
import app.constants2.AppEvent;
import app.constants2.AppGuardRepository;
import app.constants2.EvriVoPrefs;
import overlay.OverlayDetector;
import app.main.SupportUtils;

public final class CategoryRemoveClickListener implements View.OnClickListener {

    public final ItemHolder holder;
    /**
     * 1 selects the finance list, 2 the shopping list, and any other value the others list.
     */
    public final int category;

    public CategoryRemoveClickListener(ItemHolder itemHolder, int i) {
        this.holder = itemHolder;
        this.category = i;
    }

    @Override
    public void onClick(View view) {
        // Undoes check mode on this card: the selection and name views return, and the delete and
        // more buttons hide but keep their space.
        this.holder.selectView.setVisibility(View.VISIBLE);
        this.holder.nameView.setVisibility(View.VISIBLE);
        this.holder.deleteButton.setVisibility(View.INVISIBLE);
        this.holder.moreButton.setVisibility(View.INVISIBLE);
        ItemHolder itemHolder = this.holder;
        itemHolder.state.checkMode = false;
        itemHolder.itemView.setBackgroundDrawable(itemHolder.adapter.getResources().getDrawable(R.drawable.evrivo_launchercard_background));
        // All three category cards go back to full opacity and become clickable again, each child
        // view included through setEnabledRecursive.
        this.holder.adapter.financeCard.itemView.setAlpha(1.0f);
        this.holder.adapter.shoppingCard.itemView.setAlpha(1.0f);
        this.holder.adapter.othersCard.itemView.setAlpha(1.0f);
        SupportUtils.setEnabledRecursive((ViewGroup) this.holder.adapter.financeCard.itemView, true);
        SupportUtils.setEnabledRecursive((ViewGroup) this.holder.adapter.shoppingCard.itemView, true);
        SupportUtils.setEnabledRecursive((ViewGroup) this.holder.adapter.othersCard.itemView, true);
        this.holder.selectedText.setVisibility(View.GONE);
        // pendingKeys only decides whether a removal pass runs; which entries are removed comes
        // from each entry's selected flag. With no pending keys the list is only redrawn, and no
        // toast is shown.
        if (this.holder.adapter.pendingKeys.size() <= 0) {
            this.holder.state.notifyDataSetChanged();
            return;
        }
        final AppGuardRepository instance = AppGuardRepository.getInstance();
        this.holder.adapter.getActivity();
        int i = this.category;
        final HashSet pendingKeys = this.holder.adapter.pendingKeys;
        // The list removals and preference updates run while holding the repository's lock, so
        // other code synchronizing on it sees each category list either before or after the whole
        // pass.
        synchronized (instance.lock) {
            int i2 = LauncherFragment.DEFAULT_MODE;

            if (1 == i) {
                // Walks from the last index down, so removing an entry does not shift the entries
                // still to be visited; for a list of 3 the indices visited are 2, 1, 0. Entries
                // with an empty package name stay even when selected.
                int size = instance.financeApps.size() - 1;
                while (size >= 0) {
                    final AppEntry appEntry = (AppEntry) instance.financeApps.get(size);
                    if (!TextUtils.isEmpty(appEntry.packageName) && appEntry.selected) {
                        instance.financeApps.remove(appEntry);
                        EvriVoPrefs.setFlag(appEntry.packageName, false);
                    }
                    EventBus.getDefault().post(new AppEvent("launcher_finance_changed"));
                    size--;
                }
            } else if (2 == i) {
                int size2 = instance.shoppingApps.size() - 1;
                while (size2 >= 0) {
                    final AppEntry appEntry2 = (AppEntry) instance.shoppingApps.get(size2);
                    if (!TextUtils.isEmpty(appEntry2.packageName) && appEntry2.selected) {
                        instance.shoppingApps.remove(appEntry2);
                        EvriVoPrefs.setOtherFlag(appEntry2.packageName, false);
                    }
                    size2--;
                }
                EventBus.getDefault().post(new AppEvent("launcher_shopping_changed"));
            } else {
                int size3 = instance.othersApps.size() - 1;
                while (size3 >= 0) {
                    final AppEntry appEntry3 = (AppEntry) instance.othersApps.get(size3);
                    if (!TextUtils.isEmpty(appEntry3.packageName) && appEntry3.selected) {
                        instance.othersApps.remove(appEntry3);
                        // For the others category the stored package set is reloaded, reduced and
                        // saved once for each removed entry, so removing two apps means two load
                        // and save cycles.
                        HashSet loadOtherApps = EvriVoPrefs.loadOtherApps();
                        loadOtherApps.remove(appEntry3.packageName);
                        EvriVoPrefs.saveOtherApps(loadOtherApps);
                    }
                    size3--;
                }
                EventBus.getDefault().post(new AppEvent("launcher_others_changed"));
            }

            // Runs after the list change for every category, still inside the lock.
            OverlayDetector.refreshTrustedProcesses();
        }

        itemHolder = this.holder;
        LauncherFragment launcherFragment = itemHolder.adapter;
        // In shortcut mode the span count is recomputed instead of notifying the adapter state.
        if (launcherFragment.isShortcut) {
            launcherFragment.updateSpanCount();
        } else {
            itemHolder.state.notifyDataSetChanged();
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.holder.adapter.getActivity(), R.string.evrivo_toast_removed, 1).show();
    }
}
