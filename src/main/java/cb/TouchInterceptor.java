package cb;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.dorlenor.ui.AppFragment;

/**
 * Touch interceptor of the web guard's tip popup: a touch outside the popup (mode 3, the tip
 * popup's mode) closes it and lets the touch go on to the screen below; touches inside are left
 * to the popup.
 */
public final class TouchInterceptor implements View.OnTouchListener {
    public static final int MODE_DISMISS_OUTSIDE = 3;

    public final AppFragment fragment;
    public final int mode;

    public TouchInterceptor(AppFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mode == MODE_DISMISS_OUTSIDE && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            PopupWindow popup = fragment.popupWindow;
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
        return false;
    }
}
