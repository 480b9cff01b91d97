/*
 * Splash screen that Login starts for result with request code 0. When a stored account exists, it
 * starts the mask animation on the splash view with a TaskHelper listener. Otherwise it posts a
 * TaskRunner on the footer view after one second. onDestroy releases the mask bitmap.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.MaskAnimationLayer;

import app.antitheft.ui.TaskHelper;

import billing.AccountStore;

import icon.UiUtils;

import app.task2.TaskRunner;

public class LandingPage extends Activity {
    public boolean landingDone = false;
    public MaskAnimationLayer splashMask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is the platform's no-title window feature, which has to be requested before
        // setContentView adds content.
        requestWindowFeature(1);
        UiUtils.setupWindow(this);
        setContentView(R.layout.activity_splash);
        this.splashMask = (MaskAnimationLayer) findViewById(R.id.splash_mask);
        ImageView footer = (ImageView) findViewById(R.id.splash_footer);
        if (!new AccountStore(this).getAccount().isEmpty()) {
            TaskHelper taskHelper = new TaskHelper(this, footer, 13);
            MaskAnimationLayer maskAnimationLayer = this.splashMask;
            // Locking the layer keeps two starts from interleaving, and an animation that is
            // already running is left untouched. The mask bitmap is decoded only on first use and
            // its size is cached. The first redraw comes 500 ms later, starting from frame 0.
            synchronized (maskAnimationLayer) {
                if (!maskAnimationLayer.animating) {
                    maskAnimationLayer.listener = taskHelper;
                    maskAnimationLayer.animating = true;
                    maskAnimationLayer.currentFrame = 0;
                    if (maskAnimationLayer.maskBitmap == null) {
                        maskAnimationLayer.maskBitmap = BitmapFactory.decodeResource(maskAnimationLayer.getResources(), maskAnimationLayer.maskResId);
                        maskAnimationLayer.bitmapWidth = maskAnimationLayer.maskBitmap.getWidth();
                        maskAnimationLayer.bitmapHeight = maskAnimationLayer.maskBitmap.getHeight();
                    }
                    maskAnimationLayer.postInvalidateDelayed(500L);
                }
            }
            return;
        }
        footer.postDelayed(new TaskRunner(this, 21), 1000L);
    }

    @Override
    public final void onDestroy() {
        this.splashMask.recycleBitmap();
        super.onDestroy();
    }
}
