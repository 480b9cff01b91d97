package com.pelsavio.tmmssuite.consumer.wtp.contentshield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.AppPrefs;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Introduces the web guard (content shield): shown on its first use, after the migration from the
 * old web protection, and before the feature demo. "Take" marks the introduction as seen and goes
 * on to the feature demo when one was asked for (EXTRA_FEATURE_DEMO), else back to the web guard
 * screen; "learn more" always opens the demo.
 */
public class PromotionActivity extends Activity {
    public static final String EXTRA_FEATURE_DEMO = "EXTRA_FEATURE_DEMO";
    public static final String EXTRA_SHOW_MIGRATE = "EXTRA_SHOW_MIGRATE";

    public TextView mTvTitle;
    public TextView mTvDesc;
    public TextView mTvLearnMore;
    public TextView mTvTake;
    public ImageView mImgPromotion;

    private Unbinder unbinder;
    private boolean featureDemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_promotion);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        featureDemo = intent != null && intent.getBooleanExtra(EXTRA_FEATURE_DEMO, false);
        boolean showMigrate = intent == null || intent.getBooleanExtra(EXTRA_SHOW_MIGRATE, true);
        mTvTitle.setText(showMigrate ? R.string.cs_promotion_title_migrate : R.string.cs_promotion_title);
        mTvDesc.setText(R.string.cs_promotion_desc);

        mTvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeatureDemo();
            }
        });
        mTvTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.preferences.encode("first_use_cs", false);
                if (featureDemo) {
                    openFeatureDemo();
                }
                finish();
            }
        });
    }

    private void openFeatureDemo() {
        Intent demo = new Intent(this, DorleNorDemoActivity.class);
        demo.putExtra("is_source", "from_promotion");
        startActivity(demo);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
