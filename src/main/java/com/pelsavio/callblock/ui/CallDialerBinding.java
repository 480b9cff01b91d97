package com.pelsavio.callblock.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the call block dialer (activity_callblock_dialer) that CallDialerActivity works with.
 * The digit keys 0-2, # and the close button are only checked to exist; their clicks go through
 * the layout's onClick.
 */
public final class CallDialerBinding {
    public final RelativeLayout root;
    public final RelativeLayout btn3;
    public final RelativeLayout btn4;
    public final RelativeLayout btn5;
    public final RelativeLayout btn6;
    public final RelativeLayout btn7;
    public final RelativeLayout btn8;
    public final RelativeLayout btn9;
    public final RelativeLayout deleteButton;
    public final RelativeLayout makeCallButton;
    public final RelativeLayout plusButton;
    /** The call icon shown while no check is running. */
    public final ImageView staticIcon;
    /** The icon that spins while a number is being checked. */
    public final ImageView spinnerIcon;
    public final ImageView statusIcon;
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final LinearLayout row4;
    public final LinearLayout row5;
    public final RelativeLayout statusLayout;
    public final TextView numberText;
    public final TextView statusText;

    public CallDialerBinding(RelativeLayout root, RelativeLayout btn3, RelativeLayout btn4, RelativeLayout btn5,
                             RelativeLayout btn6, RelativeLayout btn7, RelativeLayout btn8, RelativeLayout btn9,
                             RelativeLayout deleteButton, RelativeLayout makeCallButton, RelativeLayout plusButton,
                             ImageView staticIcon, ImageView spinnerIcon, ImageView statusIcon,
                             LinearLayout row1, LinearLayout row2, LinearLayout row3, LinearLayout row4, LinearLayout row5,
                             RelativeLayout statusLayout, TextView numberText, TextView statusText) {
        this.root = root;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btn7 = btn7;
        this.btn8 = btn8;
        this.btn9 = btn9;
        this.deleteButton = deleteButton;
        this.makeCallButton = makeCallButton;
        this.plusButton = plusButton;
        this.staticIcon = staticIcon;
        this.spinnerIcon = spinnerIcon;
        this.statusIcon = statusIcon;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.statusLayout = statusLayout;
        this.numberText = numberText;
        this.statusText = statusText;
    }
}
