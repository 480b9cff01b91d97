/*
 * Runnable bound to a TwitterWebViewFragment, whose action number chooses the static call made
 * when it runs. 0 calls runLogin, 1 calls deliverJsResult, and any other value calls
 * deliverJsError. Since run takes no arguments, everything the call needs comes from the fragment.
 */
package com.pelsavio.socialprivacyscanner.view;

public final class TwitterWebViewRunnable implements Runnable {

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TwitterWebViewFragment.runLogin(fragment);
                break;
            case 1:
                TwitterWebViewFragment.deliverJsResult(fragment);
                break;
            default:
                TwitterWebViewFragment.deliverJsError(fragment);
                break;
        }
    }

    public TwitterWebViewRunnable(TwitterWebViewFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;
    public final TwitterWebViewFragment fragment;

}
