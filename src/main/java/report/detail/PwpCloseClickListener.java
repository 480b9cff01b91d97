/*
 * Dismisses the promotion card in the report: it hides the card's layout, stores false under the
 * wifi_report_pwp_promotion preference and records the close event against the report screen.
 */
package report.detail;

import report.IntroPricePopEvents;

import android.view.View;

import app.prefs.AppPrefs;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class PwpCloseClickListener implements View.OnClickListener {
    public final IntroPricePopEvents owner;
    public final CardViewHolder promotionHolder;

    @Override
    public void onClick(View view) {
        // 8 is View.GONE, so the hidden card also takes up no space.
        this.promotionHolder.pwpLayout.setVisibility(8);
        AppPrefs.sharedPrefs.putBoolean("wifi_report_pwp_promotion", false);
        FireBaseTracker.getInstance(this.owner.context).trackClosePWPPromotion("ReportMainActivity");
    }

    public PwpCloseClickListener(IntroPricePopEvents adapter, CardViewHolder holder) {
        this.owner = adapter;
        this.promotionHolder = holder;
    }
}
