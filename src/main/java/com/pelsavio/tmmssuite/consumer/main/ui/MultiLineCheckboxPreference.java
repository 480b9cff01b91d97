/*
 * Checkbox preference whose row lets the title wrap over several lines and replaces the checkbox
 * button with a custom drawable, sized to match a separate checkbox bitmap.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class MultiLineCheckboxPreference extends CheckBoxPreference {
    public MultiLineCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiLineCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setSingleLine(false);
        titleView.setEllipsize(null);
        // Any failure in this block is printed and swallowed, for example a missing checkbox or a
        // drawable that is not a BitmapDrawable. The title changes made above still stand.
        try {
            CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            checkBox.setButtonDrawable(R.drawable.cb_common);
            BitmapDrawable btnDrawable = (BitmapDrawable) getContext().getResources().getDrawable(com.pelsavio.tmmssuite.oem.nttw.esat.R.drawable.btn_checkbox_uncheck);
            // The checkbox gets the bitmap's pixel width and height, so its size matches that
            // image instead of wrapping its own content.
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(btnDrawable.getBitmap().getWidth(), btnDrawable.getBitmap().getHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
