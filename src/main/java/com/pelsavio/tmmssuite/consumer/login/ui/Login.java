/*
 * Entry activity that routes the user through the splash, EULA and login screens before the main
 * screen. onCreate does one of three things: it hands a cloud-message URL action off and exits, it
 * skips straight to launchNextScreen, or it starts LandingPage for result. onActivityResult then
 * chains WelcomeActivity and EsatLoginActivity by request code until launchNextScreen runs or the
 * activity finishes. landingPageStarted is saved across recreation so the splash starts once.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity;
import com.pelsavio.tmmssuite.oem.nttw.esat.activities.EsatLoginActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.fcm.CloudMessageManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import billing.LicenseUtils;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

import app.coroutine.AppScope;

import icon.UiUtils;

import app.prefs.AppPrefs;

import java.util.Locale;

public class Login extends Activity {
    public static final String TAG = AppScope.makeTag(Login.class);
    public Uri deepLinkUri;
    public boolean landingPageStarted = false;
    public PreferenceHelper preferenceHelper;

    public final void launchNextScreen() {
        Intent loginSuccess = new Intent("com.tmmssuite.consumer.login.success");
        int flags = UiUtils.defaultFlags;
        AppUtils.sendLocalBroadcast(this, loginSuccess);
        startActivity((this.deepLinkUri == null || TextUtils.isEmpty(this.deepLinkUri.toString()) || !this.deepLinkUri.toString().toLowerCase(Locale.ENGLISH).startsWith("tmms://safesurfing") || LicenseUtils.isFeatureLocked(this)) ? new Intent(this, TmmsSuiteComMainEntry.class) : new Intent(this, ContentShieldActivity.class));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TmmsLogger2.infoTagged(TAG, "onActivityResult with request: " + requestCode + ", result: " + resultCode + ", EulaAccepted: " + this.preferenceHelper.getEulaAccepted());
        // Request 0 is the splash returning. RESULT_OK with the EULA accepted moves on. An
        // unaccepted EULA opens WelcomeActivity as request 2. An accepted EULA with a non-OK
        // result opens the login screen as request 1. Both launching branches return, so Login
        // stays alive for the next result.
        if (requestCode == 0) {
            if (resultCode == -1 && this.preferenceHelper.getEulaAccepted()) {
                launchNextScreen();
            } else if (!this.preferenceHelper.getEulaAccepted()) {
                startActivityForResult(new Intent(this, WelcomeActivity.class), 2);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                return;
            } else {
                Intent intent = new Intent(this, EsatLoginActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                return;
            }
        } else if (requestCode == 2) {
            if (this.preferenceHelper.getEulaAccepted()) {
                Intent intent2 = new Intent(this, EsatLoginActivity.class);
                startActivityForResult(intent2, 1);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                return;
            }
        } else {
            if (requestCode == 1) {
                // A successful login marks the EULA accepted and applies the help-improve setting
                // to the Firebase tracker before moving on. Any other result just finishes.
                if (resultCode == -1) {
                    PreferenceHelper.getInstance(this).setEulaAccepted(true);
                    FireBaseTracker.getInstance(this).setEnable(AppPrefs.isHelpImproveTmms());
                    launchNextScreen();
                }
            } else {
                TmmsLogger2.errorTagged(TAG, "Esat exited with request: " + requestCode + ", result: " + resultCode);
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A cloud-message launch stores its extras. The browser_open_url action is handled right
        // here, and Login finishes without showing the splash.
        if (CloudMessageManager.isCloudMessageReceived(getIntent()) && getIntent() != null && getIntent().getExtras() != null) {
            CloudMessageManager.setAvailableBundle(getIntent().getExtras());
            if ("browser_open_url".equals(getIntent().getExtras().getString("actionId"))) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_none);
                CloudMessageManager.handleBackgroundMsg(this);
                finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
        TmmsLogger2.debugTagged(TAG, "Launching TMMS for NTTW");
        setContentView(R.layout.activity_none);
        if (savedInstanceState != null) {
            this.landingPageStarted = savedInstanceState.getBoolean("hasLandingPageStarted");
        }
        // The flag defaults to true, so only an explicit false skips the splash and login chain.
        // On that path deepLinkUri is still null, so the main screen opens.
        if (!AppPrefs.sharedPrefs.getBoolean("old_version_data_valid", true)) {
            launchNextScreen();
            finish();
            return;
        }
        this.preferenceHelper = PreferenceHelper.getInstance(this);
        this.deepLinkUri = getIntent().getData();
        TmmsLogger2.debugTagged(TAG, String.format("deep linkURI: %s", this.deepLinkUri));
        // Keeps recreation from starting the splash a second time, since onSaveInstanceState keeps
        // the flag.
        if (!this.landingPageStarted) {
            this.landingPageStarted = true;
            startActivityForResult(new Intent(this, LandingPage.class), 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FireBaseTracker.getInstance(this).trackActivityStart(this, getClass().getSimpleName());
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("hasLandingPageStarted", this.landingPageStarted);
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
