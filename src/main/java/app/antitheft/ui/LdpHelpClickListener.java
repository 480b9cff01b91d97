/*
 * Opens the support link for the LDP topic using the fragment's host activity. getActivity returns
 * null once the fragment is detached, and that null is passed on as is.
 */
package app.antitheft.ui;

import android.view.View;

import app.common2.AccountUtils;

public final class LdpHelpClickListener implements View.OnClickListener {
    public final FindMyAndroidFragment fragment;

    public LdpHelpClickListener(FindMyAndroidFragment findMyAndroidFragment) {
        this.fragment = findMyAndroidFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AccountUtils.openSupportLink(this.fragment.getActivity(), "LDP");
    }
}
