/*
 * Forwards a view click and its bound PrivacyResultFragment to a static handler on that class,
 * chosen by the action number. 0 calls onRescanClick, 1 calls onLogoutClick, and any other value
 * calls onHintCloseClick.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.View;

public final class PrivacyResultClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PrivacyResultFragment.onRescanClick(fragment, view);
                break;
            case 1:
                PrivacyResultFragment.onLogoutClick(fragment, view);
                break;
            default:
                PrivacyResultFragment.onHintCloseClick(fragment, view);
                break;
        }
    }

    public PrivacyResultClickListener(PrivacyResultFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    public final PrivacyResultFragment fragment;

}
