/*
 * Clickable text span on the Wi-Fi checker screen that opens WifiScanResultActivity when tapped.
 * It is drawn in scan_percent_blue with an underline to look like a link.
 */
package app.wifi;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class WtpWifiCheckerLinkSpan extends ClickableSpan {
    public final WtpWifiCheckerActivity activity;

    public WtpWifiCheckerLinkSpan(WtpWifiCheckerActivity wtpWifiCheckerActivity) {
        this.activity = wtpWifiCheckerActivity;
    }

    @Override
    public void onClick(View view) {
        WtpWifiCheckerActivity wtpWifiCheckerActivity = this.activity;
        // The checker screen stays open, so back returns to it from the results.
        wtpWifiCheckerActivity.startActivity(new Intent(wtpWifiCheckerActivity, WifiScanResultActivity.class));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Base styling from super is applied first; the color and underline set after it take
        // precedence.
        super.updateDrawState(textPaint);
        WtpWifiCheckerActivity wtpWifiCheckerActivity = this.activity;
        int color = wtpWifiCheckerActivity.getResources().getColor(R.color.scan_percent_blue);
        textPaint.setColor(color);
        textPaint.setUnderlineText(true);
    }
}
