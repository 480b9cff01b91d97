/*
 * Shows a health-check result as a pointer image, an emotion image and a CircleView gauge, all
 * inflated from one layout. setResult picks a rating from the flag bits: bit 4 poor, bit 2 fair,
 * bit 1 good, otherwise excellent. The highest-priority bit wins. A message to the handler rotates
 * the pointer and sets the gauge level. The emotion image follows after 400 ms when animated, or
 * at once otherwise.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class CircleProgressResult extends FrameLayout {

    private CircleView circleView;
    private ImageView emotionView;
    private ImageView pointerView;

    private int flags;

    public CircleProgressResult(Context context) {
        this(context, null);
    }

    public CircleProgressResult(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    float startAngle = 0;
    float targetAngle = 0;
    /**
     * Rotates about the image's own centre at a constant rate. fillAfter keeps the image at
     * newAngle after the animation ends.
     */
    private RotateAnimation createRotation(float oldAngle,float newAngle,int duration){
        final RotateAnimation rotateAnim = new RotateAnimation(oldAngle,newAngle,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnim.setDuration(duration);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setFillAfter(true);
        return rotateAnim;
    }

    private void showEmotion(int flags) {
        // Bits are tested from 4 down, so any set 4 wins. For example, flags 6 shows the poor
        // image.
        if ((flags & 4) != 0) {
            emotionView.setBackgroundResource(R.drawable.img_emotion_poor);
        } else if ((flags & 2) != 0) {
            emotionView.setBackgroundResource(R.drawable.img_emotion_fair);
        } else if ((flags & 1) != 0) {
            emotionView.setBackgroundResource(R.drawable.img_emotion_good);
        } else {
            emotionView.setBackgroundResource(R.drawable.img_emotion_excellent);
        }
    }
    private int level = 0;
    private boolean animated = false;

    /**
     * Message 0 turns flags into a pointer angle and a gauge level of 1, 60, 120 or 180.
     * CircleView.setLevel matches those exact values for its colours and uses the level as the arc
     * sweep in degrees.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if ((flags & 4) != 0) {
                    targetAngle = startAngle + 1f;
                    level = 1;
                } else if ((flags & 2) != 0) {
                    targetAngle = startAngle + 60f;
                    level = 60;
                } else if ((flags & 1) != 0) {
                    targetAngle = startAngle + 120f;
                    level = 120;
                } else {
                    targetAngle =  startAngle + 180f;
                    level = 180;
                }

                if(animated){
                    pointerView.startAnimation(createRotation(startAngle, targetAngle, 400));
                } else {
                    // A 5 ms rotation from the target to itself jumps the pointer straight to its
                    // final angle. fillAfter keeps it there.
                    pointerView.startAnimation(createRotation(targetAngle, targetAngle, 5));
                }
                circleView.setLevel(level, animated);
            }
        }
    };

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater
                .inflate(R.layout.device_scan_circle_process_result, null);

        addView(layout);

        emotionView = (ImageView) layout.findViewById(R.id.img_emotion);
        pointerView = (ImageView) layout.findViewById(R.id.img_pointer);
        circleView = (CircleView) layout.findViewById(R.id.circleview_result);
    }

    public void setResult(final int flags, boolean animated) {
        this.flags = flags;
        this.animated = animated;

        // The message is queued on the handler rather than run here, so the pointer and gauge
        // change on a later pass of the message loop.
        handler.sendEmptyMessage(0);

        if(this.animated){
            // The 400 ms delay equals the pointer rotation's duration, so the emotion image
            // appears as the pointer stops.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showEmotion(flags);
                }
            }, 400L);
        } else {
            showEmotion(flags);
        }
    }
}
