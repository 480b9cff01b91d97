/*
 * Deferred callback into PrivacyResultFragment: when run, the action number picks one of five
 * static methods, and each receives the bound fragment.
 */
package com.pelsavio.socialprivacyscanner.view;

public final class PrivacyResultRunnable implements Runnable {

    public PrivacyResultRunnable(PrivacyResultFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    @Override
    public final void run() {
        int action = this.action;

        PrivacyResultFragment target = this.fragment;
        // 0 calls onFacebookUpdateFinish, 1 calls onTwitterUpdateFinish, 2 calls onViewLaidOut and
        // 3 calls onTwitterLogoutTimeout. Any other value, negatives included, calls
        // finishAfterErrorDialog.
        switch (action) {
            case 0:
                PrivacyResultFragment.onFacebookUpdateFinish(target);
                break;
            case 1:
                PrivacyResultFragment.onTwitterUpdateFinish(target);
                break;
            case 2:
                PrivacyResultFragment.onViewLaidOut(target);
                break;
            case 3:
                PrivacyResultFragment.onTwitterLogoutTimeout(target);
                break;
            default:
                PrivacyResultFragment.finishAfterErrorDialog(target);
                break;
        }
    }
    public final PrivacyResultFragment fragment;

}
