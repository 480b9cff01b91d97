/*
 * Animation end hook for MainActivity's report tip red dot, with behaviour chosen by mode. In mode
 * 0, when its animation ends, it shows the red dot and makes it blink if the report_tip_time_left
 * preference is above zero. The blink animator gets a mode 1 instance, whose end handler sets the
 * dot's alpha back to 1.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

public final class ReportTipAnimationListener implements Animator.AnimatorListener {
    public final int mode;
    public final MainActivity activity;

    public ReportTipAnimationListener(MainActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        MainActivity mainActivity = activity;

        switch (mode) {
            case 0:
            {
                int reportPeriodDay = MainActivity.savedProgress;

                int reportTipTimeLeft = AppPrefs.sharedPrefs.getInt("report_tip_time_left", 0);
                // A missing preference reads as 0, so no tip is shown.
                if (reportTipTimeLeft > 0) {
                    TmmsLogger2.debugTagged("MainActivity", "It's a new period for report notification, need show tip here.");
                    mainActivity.redDot.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mainActivity.redDot, "alpha", new float[]{1f, 0f}).
                            setDuration(300);
                    // Blinking animation; restores the alpha when it ends
                    animator.addListener(new ReportTipAnimationListener(mainActivity, 1));
                    // Four repeats mean five 300ms fades from 1 to 0, about 1.5s in all; each
                    // restart snaps alpha back to 1, which makes the blink.
                    animator.setRepeatCount(4);
                    animator.start();
                }
                return;
            }
            default:
                // Without this, the dot would stay at alpha 0 after the last fade; Android also
                // calls onAnimationEnd after a cancel, so a cancelled blink is restored too.
                mainActivity.redDot.setAlpha(1f);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }
}
