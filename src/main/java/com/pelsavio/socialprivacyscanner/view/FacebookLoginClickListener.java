/*
 * Routes a view click to one of three static handlers on FacebookLoginFragment, passing the bound
 * fragment and the clicked view. Action 0 goes to onConnectionIssueDismissClick, 1 goes to
 * onSignInClick, and any other value goes to onPromiseDialogClick.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;

public final class FacebookLoginClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FacebookLoginFragment.onConnectionIssueDismissClick(fragment, view);
                break;
            case 1:
                FacebookLoginFragment.onSignInClick(fragment, view);
                break;
            default:
                FacebookLoginFragment.onPromiseDialogClick(fragment, view);
                break;
        }
    }

    public FacebookLoginClickListener(FacebookLoginFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    public final FacebookLoginFragment fragment;

}
