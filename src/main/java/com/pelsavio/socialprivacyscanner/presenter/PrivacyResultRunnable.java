/*
 * Runnable that calls one of two static PrivacyResultPresenter actions with a captured activity
 * and presenter. Which action runs depends on the id given at construction.
 */
package com.pelsavio.socialprivacyscanner.presenter;

import androidx.fragment.app.FragmentActivity;

public final class PrivacyResultRunnable implements Runnable {
    /**
     * Selector: 0 runs runAddFixedRecords, and any other value runs runAddPrivacyConcerns.
     */
    public final int $id;
    public final FragmentActivity activity;
    public final PrivacyResultPresenter presenter;

    public PrivacyResultRunnable(FragmentActivity fragmentActivity, PrivacyResultPresenter privacyResultPresenter, int i) {
        $id = i;
        activity = fragmentActivity;
        presenter = privacyResultPresenter;
    }

    @Override
    public final void run() {
        int id = $id;
        PrivacyResultPresenter privacyResultPresenter = presenter;
        FragmentActivity fragmentActivity = activity;
        // Each branch passes the same activity and presenter, so only the static method called
        // differs.
        switch (id) {
            case 0:
                PrivacyResultPresenter.runAddFixedRecords(fragmentActivity, privacyResultPresenter);
                return;
            default:
                PrivacyResultPresenter.runAddPrivacyConcerns(fragmentActivity, privacyResultPresenter);
                return;
        }
    }
}
