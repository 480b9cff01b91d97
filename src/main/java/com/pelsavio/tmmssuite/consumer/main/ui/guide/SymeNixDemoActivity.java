package com.pelsavio.tmmssuite.consumer.main.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * Fraud Buster's demo from the feature guide, the main screen's footer, things to fix and the
 * report cards (in demo mode): it tells what Fraud Buster does, and its button goes on to Fraud
 * Buster itself (SymeNixActivity) on the tab given by the "page_index" extra (0 = messages,
 * 1 = notifications).
 */
public class SymeNixDemoActivity extends TrackedActivity {

    /** Extra: the Fraud Buster tab the demo's button opens. */
    public static final String EXTRA_PAGE_INDEX = "page_index";

    /** Request code when the demo is started for a result. */
    public static final int REQUEST_CODE = 5003;

    /** The page opened when no page_index is given. */
    public static final int initialPage = 0;
    public static final int DEFAULT_MODE = 0;

    /** Intent flags the demo adds to its launch intent (none beyond NEW_TASK off an activity). */
    public static final int FLAG = 0;
    public static final int demoFlag = FLAG;

    /** The Fraud Buster tab this demo leads to. */
    public int pageIndex = initialPage;

    /** Opens the demo for page (see EXTRA_PAGE_INDEX). */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, SymeNixDemoActivity.class);
        intent.putExtra(EXTRA_PAGE_INDEX, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the demo on its first page (the main screen's footer card). */
    public static void goSymeNix(Context context) {
        start(context, initialPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, initialPage);
        setContentView(R.layout.activity_feature_demo);
        ((TextView) findViewById(R.id.tv_demo_title)).setText(R.string.demo_symenix_title);
        ((TextView) findViewById(R.id.tv_demo_desc)).setText(R.string.demo_symenix_desc);
        findViewById(R.id.btn_demo_try).setOnClickListener(v -> {
            SymeNixActivity.show(this, pageIndex);
            finish();
        });
        findViewById(R.id.btn_demo_close).setOnClickListener(v -> finish());
    }
}
