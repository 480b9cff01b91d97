/*
 * Routes a view click to one of three static handlers on TwitterLoginFragment, passing the bound
 * fragment and the clicked view. Action 0 goes to onConnectionIssueDismissClick, 1 goes to
 * onSignInClick, and any other value goes to onPromiseDialogClick.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;

public final class TwitterLoginClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TwitterLoginFragment.onConnectionIssueDismissClick(fragment, view);
                break;
            case 1:
                TwitterLoginFragment.onSignInClick(fragment, view);

                break;
            default:
                TwitterLoginFragment.onPromiseDialogClick(fragment, view);
                break;
        }
    }

    public TwitterLoginClickListener(TwitterLoginFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    public final TwitterLoginFragment fragment;

}
