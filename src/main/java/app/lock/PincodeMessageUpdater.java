/*
 * Updates the pincode screen after a PIN entry, as a Runnable so the update can be posted. Kind 0
 * moves to the confirm step, and other kinds report in red that the two PINs differ. Both branches
 * clear the PIN field for the next attempt.
 */
package app.lock;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.account.ui.FieldTextWatcher;

public final class PincodeMessageUpdater implements Runnable {
    public final int kind;
    /**
     * Its host must be the pincode activity, because run casts it without checking.
     */
    public final FieldTextWatcher watcher;

    public PincodeMessageUpdater(FieldTextWatcher fieldTextWatcher, int i) {
        this.kind = i;
        this.watcher = fieldTextWatcher;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((APPLockPincodeActivity) this.watcher.host).descriptionView.setText(R.string.pincode_des_draw_confirm);
                ((APPLockPincodeActivity) this.watcher.host).pinView.setText("");
                return;
            default:
                ((APPLockPincodeActivity) this.watcher.host).descriptionView.setText(R.string.pins_error_do_not_match);
                APPLockPincodeActivity aPPLockPincodeActivity = (APPLockPincodeActivity) this.watcher.host;
                aPPLockPincodeActivity.descriptionView.setTextColor(aPPLockPincodeActivity.getResources().getColor(com.pelsavio.landedor_sdk.R.color.red));
                aPPLockPincodeActivity.pinView.setText("");
                return;
        }
    }
}
