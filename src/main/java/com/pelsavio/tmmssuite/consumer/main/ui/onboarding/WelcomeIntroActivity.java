package com.pelsavio.tmmssuite.consumer.main.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;

import app.helpers.AppHelper;
import app.onboarding.Edition;
import app.ui.handlers.ClickHandler;

/**
 * The welcome intro shown once after sign-in or key entry (out-of-box launch, FULL or LITE
 * edition): it lists what the edition protects, and its button (ClickHandler kind 5) opens the
 * combo permission wizard (request 103) or, for other editions, the main screen. When the wizard
 * closes (result 10 done / 20 skipped) the intro closes too, handing its caller the granted
 * permissions in "granted_permissions" (always present, maybe empty).
 * Extras: k_source (who opened it), k_from_oot, k_from_oot_skip.
 */
public class WelcomeIntroActivity extends TrackedActivity {

    /** Request code of the combo permission wizard. */
    public static final int REQUEST_COMBO_PERMISSIONS = 103;

    /** The intro is in front (a second one is not started then). */
    public static boolean resumed;
    /** The intro was created and not yet destroyed. */
    public static boolean started;
    /** An intro has been launched in this process and is still alive. */
    public static boolean isLaunched;

    /** Opened from the out-of-box flow. */
    public boolean fromOot;
    /** Who opened the intro (k_source). */
    public String source;
    public Edition edition;

    /** Opens the intro for a result unless one is in front or the main screen was shown. */
    public static void launchForResult(Activity activity, int requestCode, String source, boolean fromOot) {
        AppHelper.startWelcomeIntro(activity, requestCode, source, fromOot, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = true;
        isLaunched = true;
        Intent intent = getIntent();
        fromOot = intent.getBooleanExtra("k_from_oot", false);
        source = intent.getStringExtra("k_source");
        edition = ABTest.welcomeIntroMode();
        if (edition == null) {
            edition = Edition.DIRECT;
        }
        setContentView(R.layout.welcome_intro_activity);

        int[] features = edition == Edition.LITE
                ? new int[]{R.string.welcome_intro_feature_scan, R.string.welcome_intro_feature_web}
                : new int[]{R.string.welcome_intro_feature_scan, R.string.welcome_intro_feature_web,
                        R.string.welcome_intro_feature_fraud, R.string.welcome_intro_feature_wifi};
        LinearLayout list = findViewById(R.id.welcome_intro_features);
        ArrayList<String> names = new ArrayList<>();
        for (int res : features) {
            TextView line = new TextView(this);
            line.setText("\u2022  " + getString(res));
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            line.setPadding(0, pad, 0, pad);
            list.addView(line);
            names.add(getResources().getResourceEntryName(res).replace("welcome_intro_feature_", ""));
        }
        findViewById(R.id.welcome_intro_start).setOnClickListener(new ClickHandler(5, edition, this));
        FireBaseTracker.getInstance(getApplicationContext())
                .trackWelcomeIntroPageShown(edition.label, TextUtils.join(",", names));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COMBO_PERMISSIONS || (resultCode != 10 && resultCode != 20)) {
            return;
        }
        ArrayList<String> granted = data != null ? data.getStringArrayListExtra("granted_permissions") : null;
        finishWith(granted);
    }

    @Override
    public void onBackPressed() {
        finishWith(null);
    }

    /** Closes the intro, giving the caller the granted permissions (an empty list for none). */
    private void finishWith(ArrayList<String> granted) {
        Intent result = new Intent();
        result.putStringArrayListExtra("granted_permissions", granted != null ? granted : new ArrayList<>());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onDestroy() {
        started = false;
        isLaunched = false;
        resumed = false;
        super.onDestroy();
    }
}
