/*
 * Builds a feature circle from an inflated layout that holds a background image, a feature icon
 * and a CircleView ring. Callers set the icon and its alpha, and pass setProgress the degrees
 * still missing. The ring gets the remainder, and the background switches to the checked image
 * only when nothing is missing.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck.permission;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class CirclePermission extends FrameLayout {

    private CircleView circleView;

    private ImageView dashboardImage;
    private ImageView emotionImage;

    public CirclePermission(Context context) {
        this(context, null);
    }

    public CirclePermission(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePermission(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.device_scan_permission_circle, null);
        addView(view);
        dashboardImage = (ImageView)(view.findViewById(R.id.img_dashboard));
        emotionImage = (ImageView)(view.findViewById(R.id.img_emotion));
        circleView = (CircleView)(view.findViewById(R.id.circleview_result));
    }

    public void setIconAndAlpha(Context context, int drawableRes, float alpha) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        emotionImage.setImageDrawable(drawable);
        emotionImage.setAlpha(alpha);
    }

    private int progress = 0;

    /**
     * p is the missing degrees, from 0 to 360. For example, 120 stores a ring value of 240 and
     * selects the unchecked background. The ring is updated later through progressHandler.
     */
    public void setProgress(int p) {
        progress = 360 - p;
        progressHandler.sendEmptyMessage(0);
        updateBackground(p);
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that built this view.
     * When the message runs, it applies whatever progress value is stored at that moment.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                circleView.setProgress(progress);
            }
        }
    };

    /**
     * Uses the checked background only when p is exactly 0; any missing degree shows the plain
     * one.
     */
    private void updateBackground(int p) {
        int checked = R.drawable.img_permission_item_bg_checked;
        int unChecked = R.drawable.img_permission_item_bg;
        dashboardImage.setBackgroundResource(p > 0 ? unChecked : checked);
    }
}
