/*
 * Puts a launcher card into edit mode when tapped. It swaps the select and name views for the
 * delete and more buttons and sets the shared checkMode flag. It also clears every entry's
 * selection and the adapter's pending keys, then dims and disables the other two cards.
 * ExitEditModeClickListener undoes these changes.
 */
package app.evrivo;

import android.view.View;
import android.view.ViewGroup;

import app.constants2.AppEntry;
import app.main.SupportUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class EditModeClickListener implements View.OnClickListener {

    private final ItemHolder holder;
    private final int mode;

	@Override
    public void onClick(final View v) {
        holder.selectView.setVisibility(View.INVISIBLE);
        holder.nameView.setVisibility(View.INVISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.state.checkMode = true;
        
        // Selections left from an earlier edit are cleared so editing starts with nothing
        // selected; the unchecked cast expects state.items to hold only AppEntry objects.
        for (AppEntry entry : (java.util.List<AppEntry>) holder.state.items) {
            entry.selected = false;
        }
        holder.adapter.pendingKeys.clear();
        
        holder.itemView.setBackgroundDrawable(holder.adapter.getResources().getDrawable(R.drawable.evrivo_launchercard_background_edit));
        // Dim and disable the two cards that are not being edited
        if (mode == 1) {
        	holder.adapter.shoppingCard.itemView.setAlpha(0.5F);
        	holder.adapter.othersCard.itemView.setAlpha(0.5F);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.shoppingCard.itemView, false);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.othersCard.itemView, false);
        } else if (mode == 2) {
        	holder.adapter.financeCard.itemView.setAlpha(0.5F);
        	holder.adapter.othersCard.itemView.setAlpha(0.5F);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.financeCard.itemView, false);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.othersCard.itemView, false);
        } else if (mode == 3) {
        	holder.adapter.financeCard.itemView.setAlpha(0.5F);
        	holder.adapter.shoppingCard.itemView.setAlpha(0.5F);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.financeCard.itemView, false);
        	SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.shoppingCard.itemView, false);
        }
        // Refreshes the list so rows redraw under the new checkMode and cleared selections.
        holder.state.notifyDataSetChanged();
    }
    
    public EditModeClickListener(ItemHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

}
