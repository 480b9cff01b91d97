/*
 * Forwards clicks on its view to SwitchAccountActivity.openInputAk.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

public final class SwitchAccountClickListener2 implements View.OnClickListener {
    public final SwitchAccountActivity activity;

    public SwitchAccountClickListener2(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openInputAk();
    }
}
