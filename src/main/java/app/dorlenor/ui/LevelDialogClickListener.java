/*
 * Handles the protection level chooser built by ProtectLevelClickListener. Mode 0 is the item
 * listener and stores the picked index as wrslevel. Mode 1 and any other value belong to the
 * cancel button.
 */
package app.dorlenor.ui;

import android.content.DialogInterface;

import app.parentalcontrol.ParentalControlPrefs;

public final class LevelDialogClickListener implements DialogInterface.OnClickListener {

    public final ProtectLevelClickListener owner;
    public final int mode;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // which is the index of the chosen item, 0 to 2 for the three level strings. The
                // owner's row is then redrawn at the holder's current layout position.
                ParentalControlPrefs.prefs.putInt("wrslevel", which);
                dialogInterface.dismiss();
                ProtectLevelClickListener protectLevelClickListener = owner;
                protectLevelClickListener.fragment.adapter.notifyItemChanged(protectLevelClickListener.holder.getLayoutPosition());
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }

    public LevelDialogClickListener(ProtectLevelClickListener protectLevelClickListener, int mode) {
        this.mode = mode;
        owner = protectLevelClickListener;
    }

}
