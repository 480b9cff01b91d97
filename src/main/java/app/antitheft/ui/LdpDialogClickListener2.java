/*
 * Button handler for dialogs shown from FindMyAndroidFragment, with actionType choosing the
 * effect. ToggleChangeListener passes 1 for the cancel button and 2 for the continue button of the
 * dialog it shows when locate is switched off.
 */
package app.antitheft.ui;

import android.content.DialogInterface;

public final class LdpDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int actionType;
    public final FindMyAndroidFragment fragment;

    public LdpDialogClickListener2(FindMyAndroidFragment findMyAndroidFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = findMyAndroidFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                // Cancel puts the switch back on, undoing the user's attempt to switch locate off.
                this.fragment.findMyAndroidSwitcher.setChecked(true);
                return;
            case 2:
                // Continue confirms the switch-off: the switch is left unchecked and locating is
                // disabled on the fragment.
                FindMyAndroidFragment findMyAndroidFragment = this.fragment;
                findMyAndroidFragment.findMyAndroidSwitcher.setChecked(false);
                findMyAndroidFragment.setLocateEnabled(false);
                return;
            default:
                // Dismisses and clears adminPending, which ToggleChangeListener sets to true when
                // uninstall protection is switched on.
                dialogInterface.dismiss();
                this.fragment.adminPending = false;
                return;
        }
    }
}
