/*
 * Closes the licence alert dialog it was built with when the view is clicked.
 */
package billing;

import android.view.View;

import com.pelsavio.tmmssuite.license.LicenseAlertDialog;

public final class LicenseCloseClickListener implements View.OnClickListener {
    public LicenseCloseClickListener(final LicenseAlertDialog target) {
        this.dialog = target;
    }

    @Override
    public void onClick(View view) {
        this.dialog.finish();
    }

    public final LicenseAlertDialog dialog;
}
