/*
 * Passes a dialog button click, with the dialog, the button index and the bound fragment, to a
 * static TwitterWebViewFragment handler. Action 0 selects onNetworkErrorDialogClick, and every
 * other value selects onErrorDialogClick, so that handler decides whether to dismiss.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.DialogInterface;

public final class TwitterWebViewDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                TwitterWebViewFragment.onNetworkErrorDialogClick(fragment, dialog, which);
                break;
            default:
                TwitterWebViewFragment.onErrorDialogClick(fragment, dialog, which);
                break;
        }
    }
    public TwitterWebViewDialogClickListener(TwitterWebViewFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    public final TwitterWebViewFragment fragment;

}
