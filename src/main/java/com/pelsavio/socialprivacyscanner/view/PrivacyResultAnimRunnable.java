/*
 * Runnable that picks its work from an action number and an untyped target. Action 0 calls start
 * on whatever getStartCheckPushUp returns from a PrivacyResultAnimController. Any other value runs
 * PrivacyScannerMainEntry.runAuTask, so the target must match the action or the cast throws.
 */
package com.pelsavio.socialprivacyscanner.view;

public final class PrivacyResultAnimRunnable implements Runnable {

    @Override
    public final void run() {
        int action = this.action;

        Object target = this.target;

        switch (action) {
            case 0:
                ((PrivacyResultFragment.PrivacyResultAnimController) target).getStartCheckPushUp().start();
                break;
            default:
                PrivacyScannerMainEntry target3 = (PrivacyScannerMainEntry)target;
                PrivacyScannerMainEntry.runAuTask(target3);
                break;
        }
    }

    public PrivacyResultAnimRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    public final int action;

    public final Object target;

}
