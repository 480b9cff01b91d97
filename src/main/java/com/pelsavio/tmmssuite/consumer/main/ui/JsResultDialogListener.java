/*
 * Finishes a WebView JsResult when a dialog button is pressed. Index 1 cancels it, and 0 or any
 * other index confirms it, so every path completes the result exactly once and the page script can
 * continue.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final JsResult result;

    public JsResultDialogListener(JsResult fl, int index) {

        this.index = index;
        this.result = fl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int ys) {

        switch (this.index) {
            case 0:
                this.result.confirm();
                break;
            case 1:
                this.result.cancel();
                break;
            default:
                this.result.confirm();
                break;
        }
    }
}
