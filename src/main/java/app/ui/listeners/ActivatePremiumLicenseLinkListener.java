/*
 * Click handler on the premium activation screen that records where the login began and then opens
 * the license link screen. The target is named by explicit component in the app's own package, so
 * it needs no intent filter to be reached.
 */
package app.ui.listeners;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.common.AppUtils;
import app.core2.AppGlobals;

import com.pelsavio.tmmssuite.consumer.login.ui.ActivatePremiumActivity;

public final class ActivatePremiumLicenseLinkListener implements View.OnClickListener {
    public final ActivatePremiumActivity activity;

    public ActivatePremiumLicenseLinkListener(ActivatePremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final ActivatePremiumActivity context = activity;

        // Marks this login as started from premium activation before the next screen opens.
        app.icon.AppUtils.setLoginTrigger(context, "fromActivatePrem");

        // The license link screen is started by class name.
        ComponentName cn = new ComponentName(AppGlobals.appContext.getPackageName(),
                "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");

        final Intent intent = new Intent();
        intent.setComponent(cn);
        context.startActivity(intent);
    }
}
