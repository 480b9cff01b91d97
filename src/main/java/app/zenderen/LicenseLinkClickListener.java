/*
 * Click handler on the license-expiry toast that opens the license-link activity in the toast's
 * own package. It tags the request with a "safe_install" origin.
 */
package app.zenderen;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.antimalware.ui.PkgInstallerExpireToast;

import billing.PaymentStatusNotifier;

public final class LicenseLinkClickListener implements View.OnClickListener {
    public final PkgInstallerExpireToast toast;

    public LicenseLinkClickListener(PkgInstallerExpireToast pkgInstallerExpireToast) {
        this.toast = pkgInstallerExpireToast;
    }

    @Override
    public void onClick(View view) {
        // Names the target activity by class-name string, so no compile-time reference to that
        // class is needed. The package comes from the toast at click time.
        ComponentName componentName = new ComponentName(this.toast.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        PaymentStatusNotifier paymentStatusNotifier = PaymentStatusNotifier.INSTANCE;
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It lets the activity open in a task separate from
        // the toast.
        intent.setFlags(268435456);
        intent.putExtra("from", "safe_install");
        this.toast.startActivity(intent);
    }
}
