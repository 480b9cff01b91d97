package com.pelsavio.tmmssuite.consumer.main.ui.oot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.listeners.OotMenuClickListener;
import app.listeners.OotPromoCallback;

/**
 * The opt-out-trial plan menu: a monthly and a yearly choice, each reported (with its telemetry) by
 * an OotMenuClickListener to the callback the promotion screen sets.
 */
public class OotMenuView extends LinearLayout {
    /**
     * The plan shown first: 0 monthly, 1 yearly.
     */
    public static final int DEFAULT_VALUE = 0;

    public OotPromoCallback callback;

    public OotMenuView(Context context) {
        this(context, null);
    }

    public OotMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button monthly = new Button(context);
        monthly.setText(R.string.oot_menu_monthly);
        monthly.setOnClickListener(new OotMenuClickListener(this, 0));
        addView(monthly, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button yearly = new Button(context);
        yearly.setText(R.string.oot_menu_yearly);
        yearly.setOnClickListener(new OotMenuClickListener(this, 1));
        addView(yearly, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(OotPromoCallback callback) {
        this.callback = callback;
    }
}
