/*
 * Clickable text span that opens TrustWifiActivity from the Wi-Fi security fragment's activity and
 * draws its text underlined in the scan_percent_blue color.
 */
package app.evrivo;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.TrustWifiActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class TrustWifiLinkSpan extends ClickableSpan {
    public final WifiSecurityFragment activity;

    public TrustWifiLinkSpan(WifiSecurityFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity.activity, TrustWifiActivity.class));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // super runs first, so this color and underline replace the default link styling.
        textPaint.setColor(this.activity.getResources().getColor(R.color.scan_percent_blue));
        textPaint.setUnderlineText(true);
    }
}
