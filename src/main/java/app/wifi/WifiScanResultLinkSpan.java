/*
 * Clickable text span on the scan result screen that opens TrustWifiActivity when tapped. It is
 * drawn in the scan_percent_blue color and underlined so it reads as a link.
 */
package app.wifi;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.TrustWifiActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class WifiScanResultLinkSpan extends ClickableSpan {
    public final WifiScanResultActivity activity;

    public WifiScanResultLinkSpan(WifiScanResultActivity wifiScanResultActivity) {
        this.activity = wifiScanResultActivity;
    }

    @Override
    public void onClick(View view) {
        WifiScanResultActivity wifiScanResultActivity = this.activity;
        // The result screen is not finished, so going back returns to it.
        wifiScanResultActivity.startActivity(new Intent(wifiScanResultActivity, TrustWifiActivity.class));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // super runs first so the base link styling is applied, then the color and underline below
        // override it.
        super.updateDrawState(textPaint);
        WifiScanResultActivity wifiScanResultActivity = this.activity;
        int color = wifiScanResultActivity.getResources().getColor(R.color.scan_percent_blue);
        textPaint.setColor(color);
        textPaint.setUnderlineText(true);
    }
}
