/*
 * Shows the license expiry date on MainActivity, red when the license has expired and gray
 * otherwise. The constructor hides the extend-license view once, and updateExpireDate can then be
 * called again to refresh the text and color.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import billing.AccountStore;
import billing.LicenseUtils;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;

public final class ExpireDatePresenter {
    public static final String logTag = AppScope.tagFor(ExpireDatePresenter.class);
    public MainActivity activity;

    public ExpireDatePresenter(Activity activity) {
        // The cast throws ClassCastException if the given Activity is not a MainActivity; 8 is
        // View.GONE.
        this.activity = (MainActivity) activity;
        this.activity.findViewById(R.id.tv_extend_license).setVisibility(8);
    }

    /**
     * Synchronized on this presenter, so overlapping refreshes cannot interleave their text and
     * color updates.
     */
    public final synchronized void updateExpireDate() {
        Resources resources = this.activity.getResources();
        TextView textView = (TextView) this.activity.findViewById(R.id.tv_expire_date);
        textView.setTextColor(resources.getColor(R.color.expire_date_gray));
        textView.setText(new AccountStore(this.activity).getExpireDateText());
        if (LicenseUtils.isExpired(this.activity)) {
            TmmsLogger2.debugTagged(logTag, "Expired");
            textView.setTextColor(resources.getColor(R.color.expire_date_red));
        } else {
            textView.setTextColor(resources.getColor(R.color.expire_date_gray));
        }
    }
}
