/*
 * Takes a launcher card out of edit mode, reversing EditModeClickListener: it brings back the
 * select and name views, hides the delete and more buttons, clears checkMode and resets the card
 * background. All three cards get full opacity and are enabled again, whichever mode was used to
 * enter editing.
 */
package app.evrivo;

import android.view.View;
import android.view.ViewGroup;

import app.main.SupportUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ExitEditModeClickListener implements View.OnClickListener {

    private final ItemHolder holder;

    @Override
    public void onClick(final View v) {
	    holder.selectView.setVisibility(View.VISIBLE);
	    holder.nameView.setVisibility(View.VISIBLE);
	    holder.deleteButton.setVisibility(View.INVISIBLE);
	    holder.moreButton.setVisibility(View.INVISIBLE);
	    holder.state.checkMode = false;
	    holder.itemView.setBackgroundDrawable(holder.adapter.getResources().getDrawable(R.drawable.evrivo_launchercard_background));
	    holder.adapter.financeCard.itemView.setAlpha(1.0F);
	    holder.adapter.shoppingCard.itemView.setAlpha(1.0F);
	    holder.adapter.othersCard.itemView.setAlpha(1.0F);
	    SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.financeCard.itemView, true);
	    SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.shoppingCard.itemView, true);
	    SupportUtils.setEnabledRecursive((ViewGroup)holder.adapter.othersCard.itemView, true);
	    // The selected-items text is set to GONE, so it also gives up its layout space.
	    holder.selectedText.setVisibility(View.GONE);
        holder.state.notifyDataSetChanged();
	}

	public ExitEditModeClickListener(ItemHolder holder) {
        this.holder = holder;
    }
    
}
