package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.lock.HintLockClickListener;
import app.lock.ViewBounds;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Coach mark over a parental-control screen: the screen is dimmed except a hole around the view
 * the hint is about (hint_extra_hole_rect), with a line of text; a tap anywhere closes it.
 * hint_extra_type says which hint: 2 app lock (after its permissions were granted), 3 website
 * filter.
 */
public class HintLockSettingActivity extends AppCompatActivity {
    /** The hint type used when the intent names none. */
    public static int defaultMode = 2;

    public int hintType;
    public ViewBounds holeRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        hintType = intent.getIntExtra("hint_extra_type", defaultMode);
        Object rect = intent.getSerializableExtra("hint_extra_hole_rect");
        holeRect = rect instanceof ViewBounds ? (ViewBounds) rect : null;

        FrameLayout root = new FrameLayout(this);
        root.addView(new HoleView(this, holeRect), new FrameLayout.LayoutParams(-1, -1));
        TextView message = new TextView(this);
        message.setTextColor(Color.WHITE);
        message.setTextSize(18f);
        message.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        message.setText(hintType == 3 ? R.string.hint_lock_setting_website_filter : R.string.hint_lock_setting_app_lock);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        // The text goes to the half of the screen away from the hole.
        params.gravity = holeRect != null && holeRect.top > getResources().getDisplayMetrics().heightPixels / 2 ? Gravity.TOP : Gravity.BOTTOM;
        root.addView(message, params);
        root.setOnClickListener(new HintLockClickListener(this, hintType));
        setContentView(root);
    }

    /** Dims the whole screen but the hole. */
    static final class HoleView extends View {
        private final ViewBounds hole;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        HoleView(Context context, ViewBounds hole) {
            super(context);
            this.hole = hole;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB3000000);
            if (hole != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                float left = hole.left - location[0];
                float top = hole.top - location[1];
                canvas.drawRoundRect(left, top, left + hole.width, top + hole.height, 16f, 16f, clear);
            }
        }
    }
}
