/*
 * Asks, on a screen with no title bar, whether the user finds notifications relevant, and records
 * the answer. onCreate inflates the layout and confirms each required child view exists before
 * setting the content view. onClick turns the OK or cancel button into true or false and saves it
 * under "notification_relevant_user" in the MMKV store, which the notification settings screen
 * also reads. It then reports the answer to Firebase with the source "dialog" and closes the
 * screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import app.prefs.AppPrefs;
import app.migration.CallHistoryDaoImpl;

public class NotificationRelevantActivity extends BaseActivity {
    /**
     * Any view other than the two buttons returns without saving, tracking or finishing.
     */
    public void onClick(View v) {
        boolean isRelevance;
        int id = v.getId();
        if (id == R.id.btn_ok) {
            isRelevance = true;
        } else if (id != R.id.btn_cancel) {
            return;
        } else {
            isRelevance = false;
        }
        MMKV mmkv = AppPrefs.sharedPrefs;
        mmkv.putBoolean("notification_relevant_user", isRelevance);
        FireBaseTracker.getInstance(AppGlobals.appContext).trackNotificationRelevant("dialog", isRelevance);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before content
        // is set, so this comes before super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        TmmsLogger2.debugTagged("NotificationRelevantUserActivity", "onCreate");
        View root = getLayoutInflater().inflate(R.layout.activity_notification_relevant, null, false);
        // i holds the ID currently being checked, so the exception at the end names the first
        // required view that was missing.
        int i = R.id.btn_cancel;
        TextView cancel = (TextView) ViewFinder.findChildViewById(R.id.btn_cancel, root);
        if (cancel != null) {
            i = R.id.btn_ok;
            TextView ok = (TextView) ViewFinder.findChildViewById(R.id.btn_ok, root);
            if (ok != null) {
                i = R.id.content_1;
                RelativeLayout content1 = (RelativeLayout) ViewFinder.findChildViewById(R.id.content_1, root);
                if (content1 != null) {
                    i = R.id.content_layout;
                    RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.content_layout, root);
                    if (contentLayout != null) {
                        i = com.google.android.material.R.id.image;
                        ImageView image = (ImageView) ViewFinder.findChildViewById(com.google.android.material.R.id.image, root);
                        if (image != null) {
                            i = R.id.sub_title;
                            TextView subTitle = (TextView) ViewFinder.findChildViewById(R.id.sub_title, root);
                            if (subTitle != null) {
                                i = com.google.android.material.R.id.title;
                                TextView title = (TextView) ViewFinder.findChildViewById(com.google.android.material.R.id.title, root);
                                if (title != null) {
                                    i = R.id.title_layout;
                                    RelativeLayout titleLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.title_layout, root);
                                    if (titleLayout != null) {
                                        // Only reached once all eight children are found; the view
                                        // held in the binding's primary field becomes the content.
                                        setContentView((View) new CallHistoryDaoImpl((RelativeLayout) root, cancel, ok, content1, contentLayout, image, subTitle, title, titleLayout, 8).primary);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }
}
