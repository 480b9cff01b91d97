/*
 * A tutorial marker view that inflates a point, a circle and a finger image and animates them.
 * While the view is attached, the point pulses between full and 40% opacity without end; detaching
 * clears the point and circle animations. It also builds a combined fade-and-grow set and a
 * fade-out whose end goes to an AnimationEndListener. Click handling is redirected so the caller's
 * listener is stored on the view and clicks reach a BlinkingPointClickListener2 built on it.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.evrivo.AnimationEndListener;

import app.expandlist.ClickListenerWrapper;

import app.view.PreDrawListener;

import tutorial.BlinkingPointClickListener2;

public class BlinkingPointView extends RelativeLayout {
    public AlphaAnimation fadeAnimation;
    public AlphaAnimation fadeOutAnimation;
    public View.OnClickListener clickListener = null;
    public ImageView pointView = null;
    public ImageView circleView = null;
    public ImageView fingerView = null;
    public AlphaAnimation pulseAnimation;
    public ScaleAnimation scaleAnimation;
    public AnimationSet animationSet;

    public BlinkingPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.blinking_point, this);

        pointView = findViewById(R.id.blink_point);
        circleView = findViewById(R.id.blink_circle);
        fingerView = findViewById(R.id.blink_finger);
        circleView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 1));

        fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(500);

        // Grows from 0.6x to 2x on both axes; pivot type 1 (RELATIVE_TO_SELF) at 0.5 keeps the
        // scaling centred on the view.
        scaleAnimation = new ScaleAnimation(0.6f, 2f, 0.6f, 2f, 1, 0.5f, 1, 0.5f);
        // The set's duration is passed to both children, so the fade and the scale run together
        // over 500 ms.
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);

        pulseAnimation = new AlphaAnimation(1f, 0.4f);
        // REVERSE with INFINITE makes each cycle go 1 to 0.4 and back, 1000 ms per round trip.
        pulseAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        pulseAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        pulseAnimation.setDuration(500);

        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
        // The listener is built on this view and runs when the fade-out ends.
        fadeOutAnimation.setAnimationListener(new AnimationEndListener(this, 5));
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here means each re-attach restarts the pulse.
        pointView.startAnimation(pulseAnimation);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pulse repeats forever, so it is cleared here when the view leaves the window.
        pointView.clearAnimation();
        circleView.clearAnimation();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The caller's listener is not passed to super; it is kept in clickListener, and super
        // receives a wrapped BlinkingPointClickListener2 that holds this view.
        clickListener = l;
        BlinkingPointClickListener2 pointListener = new BlinkingPointClickListener2(this);
        super.setOnClickListener(new ClickListenerWrapper(pointListener));
    }


}
