package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import premium.ui.PremiumFeaturesDialog;

/**
 * The table of all features, free and premium (layout oot_all_feature_list), as a screen of its
 * own: it shows the PremiumFeaturesDialog list and closes with it.
 */
public class AllFeaturesListActivity extends TrackedActivity {
    public static final Companion Companion = new Companion();

    public PremiumFeaturesDialog featuresDialog;

    public static final class Companion {
        private Companion() {
        }

        public void start(Activity activity) {
            activity.startActivity(new Intent(activity, AllFeaturesListActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featuresDialog = new PremiumFeaturesDialog(this);
        featuresDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        featuresDialog.dialog.show();
    }

    @Override
    public void onDestroy() {
        if (featuresDialog != null && featuresDialog.dialog.isShowing()) {
            featuresDialog.dialog.dismiss();
        }
        super.onDestroy();
    }
}
