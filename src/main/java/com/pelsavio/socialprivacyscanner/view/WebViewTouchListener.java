/*
 * Touch listener that holds no target, only an action number. Action 0 routes the view and event
 * to FacebookWebViewFragment.onLoginWebViewTouch, and any other value routes them to the
 * TwitterWebViewFragment counterpart. The handler's boolean is returned as whether the touch was
 * consumed.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.view.MotionEvent;
import android.view.View;

public final class WebViewTouchListener implements View.OnTouchListener {

    public WebViewTouchListener(int action) {
        this.action = action;
    }

    public final int action;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.action) {
            case 0:
                return FacebookWebViewFragment.onLoginWebViewTouch(view, event);
            default:
                return TwitterWebViewFragment.onLoginWebViewTouch(view, event);
        }
    }

}
