/*
 * Click listener that opens HowToGetAKActivity, using the owning InputAKActivity as both the
 * launch context and the caller.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.Intent;
import android.view.View;

public final class OpenHowToGetAkListener implements View.OnClickListener {
    public final InputAKActivity inputAkActivity;

    @Override
    public void onClick(View v) {
        InputAKActivity inputAKActivity = this.inputAkActivity;
        inputAKActivity.startActivity(new Intent(inputAKActivity, HowToGetAKActivity.class));
    }

    public OpenHowToGetAkListener(InputAKActivity inputAkActivity) {
        this.inputAkActivity = inputAkActivity;
    }
}
