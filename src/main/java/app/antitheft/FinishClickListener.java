/*
 * Click handler that closes the uninstall-protection ManageSpace activity it was built with, by
 * calling finish() on it when the view is tapped.
 */
package app.antitheft;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.antitheft.uninstallprotection.ManageSpace;

public final class FinishClickListener implements View.OnClickListener {
    public final ManageSpace space;

    public FinishClickListener(ManageSpace manageSpace) {
        this.space = manageSpace;
    }

    @Override
    public final void onClick(View view) {
        this.space.finish();
    }
}
