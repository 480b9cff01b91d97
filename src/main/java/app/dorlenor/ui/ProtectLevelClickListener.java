/*
 * Opens a single-choice dialog to pick the web protection level for one list row, with the stored
 * wrslevel preselected. A pick is saved and the row refreshed by LevelDialogClickListener mode 0,
 * and cancel uses mode 1.
 */
package app.dorlenor.ui;

import android.view.View;

import app.parentalcontrol.ParentalControlPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import dialog.AlertDialogBuilder;
import recycler.AppViewHolder;

public final class ProtectLevelClickListener implements View.OnClickListener {
    public final AppFragment fragment;
    public final AppViewHolder holder;

    @Override
    public void onClick(View view) {
        AppFragment frag = fragment;
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(frag.context);
        // The array order sets the stored indexes: level_0 is saved as 0, level_1 as 1 and level_2
        // as 2.
        String[] levels = new String[]{frag.getString(R.string.level_0), frag.getString(R.string.level_1), frag.getString(R.string.level_2)};
        dialogBuilder.setTitle(R.string.title_protectlevel);
        int level = ParentalControlPrefs.getWrsLevel();
        LevelDialogClickListener listener = new LevelDialogClickListener(this, 0);
        dialogBuilder.items = levels;
        dialogBuilder.itemListener = listener;
        dialogBuilder.checkedItem = level;
        dialogBuilder.singleChoice = true;
        dialogBuilder.setNegativeButton(R.string.cancel_button, new LevelDialogClickListener(this, 1));
        dialogBuilder.show();
    }

    public ProtectLevelClickListener(AppFragment frag, AppViewHolder holder) {
        this.fragment = frag;
        // The holder is kept so the dialog can refresh this row by its layout position after a
        // choice.
        this.holder = holder;
    }

}
