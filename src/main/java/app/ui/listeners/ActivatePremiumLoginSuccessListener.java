/*
 * Click handler that ends premium activation: it broadcasts the login success action locally,
 * opens the main entry screen and closes the activation activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.common.AppUtils;

import com.pelsavio.tmmssuite.consumer.login.ui.ActivatePremiumActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;

public final class ActivatePremiumLoginSuccessListener implements View.OnClickListener {
    public final ActivatePremiumActivity activity;

    public ActivatePremiumLoginSuccessListener(ActivatePremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent("com.tmmssuite.consumer.login.success");

        final ActivatePremiumActivity context = activity;
        // The broadcast is sent before the main screen is started.
        AppUtils.sendLocalBroadcast(context, intent);
        context.startActivity(new Intent(context, TmmsSuiteComMainEntry.class));

        // Finishing removes the activation screen from the back stack, so Back from the main
        // screen does not return to it.
        context.finish();
    }
}
