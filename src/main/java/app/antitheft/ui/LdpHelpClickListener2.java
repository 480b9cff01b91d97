package app.antitheft.ui;

import android.content.DialogInterface;

import app.common2.AccountUtils;

/**
 * "Learn more" of the lost-device dialogs: opens the lost-device protection help page (kind 3 is
 * the device administrator dialog of the find-my-device page).
 */
public final class LdpHelpClickListener2 implements DialogInterface.OnClickListener {
    public final FindMyAndroidFragment fragment;
    public final int kind;

    public LdpHelpClickListener2(FindMyAndroidFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            AccountUtils.openSupportLink(fragment.getActivity(), "LDP");
        }
        dialog.dismiss();
    }
}
