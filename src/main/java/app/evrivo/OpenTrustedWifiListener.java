/*
 * A click handler that opens WtpTrustedWifiActivity from the settings fragment; unlike the
 * approved-list listener, it builds the intent with the fragment's context rather than its
 * activity.
 */
package app.evrivo;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpTrustedWifiActivity;

public final class OpenTrustedWifiListener implements View.OnClickListener {
    public final EvriVoSettingsFragment fragment;

    public OpenTrustedWifiListener(EvriVoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), WtpTrustedWifiActivity.class);
        fragment.startActivity(intent);
    }
}
