/*
 * Screen that offers to activate or buy a premium subscription, filling its description texts from
 * license and partner state and wiring its two buttons to listener classes. onCreate builds the
 * screen and registers a local receiver for the account-created and login-success broadcasts;
 * Login.launchNextScreen sends the login-success one. onDestroy unregisters the receiver. The
 * screen closes itself at once when no device guid can be read.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;

import billing.LicenseUtils;

import app.expandlist.ClickListenerWrapper;

import app.icon.AppUtils;

import app.core2.Hashes;
import app.core2.TmmsLogger2;

import app.coroutine.AppScope;

import icon.UiUtils;

import app.ui.listeners.ActivatePremiumLicenseLinkListener;
import app.ui.listeners.ActivatePremiumLoginSuccessListener;

import app.logstore.NotificationScanner;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public class ActivatePremiumActivity extends TrackedActivity {
    public static final String TAG = AppScope.makeTag(ActivatePremiumActivity.class);
    public Button activateNowButton;
    public TextView desc2Text;
    public TextView desc3Text;
    public NetworkJobManager networkJobManager;
    public Button skipButton;
    /**
     * Local broadcast receiver that is registered at the end of onCreate and unregistered in
     * onDestroy.
     */
    public final h0_2 successReceiver = new h0_2(this, 21);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String guidHash;
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(ViewFinder.isCessp() ? R.string.activate_premium_subs4cessp : R.string.activate_premium_subs);
        setContentView(R.layout.activate_premium);
        this.networkJobManager = NetworkJobManager.getInstance(this);
        PreferenceHelper.getInstance(this);
        Context context = getApplicationContext();
        String guid = NotificationScanner.getCompactInfo(context);
        // A null guid, or a null MD5 digest of it, makes onCreate log an error and finish before
        // any view, listener or receiver is set up.
        if (guid != null) {
            byte[] hexDigits = Hashes.HEX_DIGITS;
            guidHash = Hashes.digest("MD5", guid.getBytes());
        } else {
            guidHash = null;
        }
        if (guidHash == null) {
            TmmsLogger2.errorTagged(TAG, "can not get guid");
            finish();
            return;
        }
        TextView desc1Text = (TextView) findViewById(R.id.tv_activate_desc1);
        this.desc2Text = (TextView) findViewById(R.id.tv_activate_desc2);
        TextView accountText = (TextView) findViewById(R.id.tv_account);
        this.desc3Text = (TextView) findViewById(R.id.tv_activate_desc3);
        this.activateNowButton = (Button) findViewById(R.id.btn_activate_now);
        this.skipButton = (Button) findViewById(R.id.btn_skip);
        // The action word in the third description depends on license state: "renew" when
        // licensed, "buy" otherwise. The Cessp build replaces it with the plain activate label and
        // relabels the skip button.
        String activateTitle = getString(LicenseUtils.isLicensed(this) ? R.string.renew_activite : R.string.buy_activite);
        if (ViewFinder.isCessp()) {
            activateTitle = getString(R.string.activate);
            this.skipButton.setText(R.string.activate_later);
        }
        String desc3 = String.format(getString(R.string.activate_desc3), activateTitle);
        this.desc3Text.setText(desc3);
        this.activateNowButton.setOnClickListener(new ClickListenerWrapper(new ActivatePremiumLicenseLinkListener(this)));
        this.skipButton.setOnClickListener(new ClickListenerWrapper(new ActivatePremiumLoginSuccessListener(this)));
        // The second description uses the BBY text first. Otherwise a non-empty prefilled email
        // selects the Ti bundle text, and with neither the layout's own text stays.
        if (this.networkJobManager.isBBY()) {
            TmmsLogger2.debugTagged(TAG, "is BBY");
            this.desc2Text.setText(R.string.activate_desc2_for_bby);
        } else if (!"".equals(this.networkJobManager.prefillEmail())) {
            TmmsLogger2.debugTagged(TAG, "is Ti bundle");
            this.desc2Text.setText(R.string.activate_desc2_for_ti);
        }
        // For Cessp this overwrites the desc3 text set above with a Cessp-specific format.
        if (ViewFinder.isCessp()) {
            this.desc3Text.setText(String.format(getString(R.string.activate_desc3_for_cessp), getString(R.string.activate)));
        }
        IntentFilter inviteFilter = new IntentFilter();
        inviteFilter.addAction("com.tmmssuite.consumer.createaccount.success");
        inviteFilter.addAction("com.tmmssuite.consumer.login.success");
        int flags = UiUtils.defaultFlags;
        AppUtils.registerLocalReceiver(this, this.successReceiver, inviteFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored. This also covers the path where onCreate
        // finished early and never registered the receiver.
        try {
            UiUtils.unregisterLocalReceiver(this, this.successReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
