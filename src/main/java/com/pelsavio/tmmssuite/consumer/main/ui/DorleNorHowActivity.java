/*
 * Shows the DorleNor "how" screen as a styled window and routes its two buttons. The close button
 * only finishes the activity. The trial button first starts the intent returned by CommonHelpers.v
 * for "web_guard_how", tagged with a "from" extra of "dorlenor_how", and then finishes.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import billing.PaymentStatusNotifier;
import app.coroutine.AppScope;
import app.icon.AppUtils;

public final class DorleNorHowActivity extends BaseActivity {
    public DorleNorHowActivity() {
        // Registration with AppScope happens in the constructor, before any lifecycle call.
        AppScope.register(DorleNorHowActivity.class);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorlenor_how);
        AppUtils.applyWindowStyle(this, false, AppUtils.DEFAULT_STYLE, true);
    }

    public final void click(View view) {
        Integer id = null;
        if (view != null) {
            id = view.getId();
        }
        // A null view or any other id returns without finishing, and both known buttons fall
        // through to finish().
        if (id == null || id != R.id.closeButton) {
            if (id == null || id != R.id.btn_oot_trial) {
                return;
            }
            PaymentStatusNotifier paymentStatusNotifier = PaymentStatusNotifier.INSTANCE;
            Intent intent = com.bumptech.glide.CommonHelpers.v(this, "web_guard_how");
            intent.putExtra("from", "dorlenor_how");
            startActivity(intent);
        }
        finish();
    }
}
