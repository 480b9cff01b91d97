/*
 * Opens the manual email screen for the clicked address and passes the address as the email_key
 * extra.
 */
package app.email;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.settings.ui.ManualAddEmailAddress;
import com.pelsavio.tmmssuite.consumer.settings.ui.SecondEmailSetupActivity;

import app.results.DetailAndEmailAdapter;

public final class OpenManualAddClickListener implements View.OnClickListener {
    public final DetailAndEmailAdapter host;
    public final String email;

    public OpenManualAddClickListener(DetailAndEmailAdapter host, String email) {
        this.host = host;
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // host.activity is cast to SecondEmailSetupActivity, so a host adapter owned by any other
        // activity throws ClassCastException on click.
        intent.setClass((SecondEmailSetupActivity) host.activity, ManualAddEmailAddress.class);
        intent.putExtra("email_key", email);

        ((SecondEmailSetupActivity) host.activity).startActivity(intent);
    }
}
