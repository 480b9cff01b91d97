/*
 * Closes the pincode activity it was given when the view it is attached to is clicked.
 */
package app.lock;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final APPLockPincodeActivity activity;

    public FinishClickListener(APPLockPincodeActivity aPPLockPincodeActivity) {
        this.activity = aPPLockPincodeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
