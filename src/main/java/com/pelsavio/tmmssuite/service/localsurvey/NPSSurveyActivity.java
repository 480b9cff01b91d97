package com.pelsavio.tmmssuite.service.localsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.evrivo.AnimationCallback;
import app.evrivo.AnimationEndListener;
import tutorial.TaskRunner;

/**
 * Full-screen prompt offering to take, skip or postpone the NPS survey (the free or the paid one,
 * whichever is current); every handled button closes it. It is the NPS counterpart of
 * PmacSurveyActivity and shares its layout.
 */
public class NPSSurveyActivity extends BaseActivity {
    private static final String LOG_TAG = "NPSSurveyActivity";
    private LottieAnimationView mAnimationView;
    private View mBody;

    public static LottieAnimationView getAnimationView(NPSSurveyActivity activity) {
        return activity.mAnimationView;
    }

    public static View getBody(NPSSurveyActivity activity) {
        return activity.mBody;
    }

    private void initView() {
        mBody = findViewById(R.id.ly_survey_body);
        // Kept invisible until the fade-in starts, so the body does not flash before the
        // animation.
        mBody.setVisibility(View.INVISIBLE);
        TextView descTxv = findViewById(R.id.tv_desc);

        descTxv.setText(String.format(getResources().getString(R.string.nps_survey_desc),
                getResources().getString(com.pelsavio.trendvpn.R.string.app_name)));

        mAnimationView = findViewById(R.id.animation_view);
        // Pass 6 is given to AnimationCallback unchanged.
        mAnimationView.addAnimatorListener(new AnimationCallback(this, 5));
        showBodyAnimation();
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, NPSSurveyActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.survey_small_big_normal, -1);
    }

    private void showBodyAnimation() {

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1300L);
        // Pass 7 is given to AnimationEndListener unchanged.
        animation.setAnimationListener(new AnimationEndListener(this, 6));
        animation.setInterpolator(new LinearInterpolator());
        mBody.setAnimation(animation);
        // The fade-in starts one second late and lasts 1.3 seconds.
        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis()
                + 1000L);
    }

    private void showSurveyAnimation() {
        mAnimationView.setImageAssetsFolder("anim/survey/");
        mAnimationView.setAnimation("survey.json");
        // Called with false, as here.
        mAnimationView.enableMergePathsForKitKatAndAbove(false);
        mAnimationView
                .postDelayed(new TaskRunner(this, 9), 200L);
    }

    private void trackSurveyBtnClicked(String option) {
        FireBaseTracker.getInstance(this).trackSurveyBtnClick("nps", option);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only skip marks the survey as done; later just closes, so the prompt can come back.
        if (id != R.id.btn_later) {
            if (id != R.id.btn_skip) {
                if (id != R.id.btn_take) {
                    return;
                } else {
                    trackSurveyBtnClicked("take_survey");
                    Intent browseIntent = CommonWebView.o(
                            NPSSurveyActivity.this, SurveyManager.INSTANCE.getNpsSurveyUrl());
                    startActivity(browseIntent);
                }
            } else {
                trackSurveyBtnClicked("skip");
                SurveyManager.INSTANCE.notifySurveySkipped(SurveyManager.INSTANCE.getCurrentSurveyType());
            }
        } else {
            trackSurveyBtnClicked("maybe_later");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, or the window feature request is
        // rejected.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        AppUtils.setupWindow(this);

        initView();
        showSurveyAnimation();
        // Reported on creation, so a recreated activity reports again.
        SurveyManager.INSTANCE.notifyNPSSurveyActivityShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen if the current survey is no longer an NPS survey, e.g. after it was
        // skipped or replaced while paused.
        if(!SurveyManager.INSTANCE.isCurrentSurveyNps()) {
            TmmsLogger2.warnTagged(LOG_TAG, "no survey found");
            finish();
        }
        FireBaseTracker.getInstance(this).trackSurveyUIShow("nps");
    }
}
