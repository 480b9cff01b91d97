/*
 * Shows or hides the call-check popup window when run. The popup's isShown flag guards both paths,
 * so repeat shows or hides do nothing. Showing restyles the popup and adds its draggable layout to
 * the window manager. If that fails, it removes any partial attachment and retries once with a new
 * window manager taken from the app context.
 */
package app.callblock.listeners;

import android.view.WindowManager;

import com.pelsavio.callblock.ui.CallCheckResultPopupView;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

public final class PopupViewToggleRunnable implements Runnable {
    /**
     * Not a boolean: 0 means show and every other value means hide.
     */
    public final int visible;
    public final CallCheckResultPopupView popupView;

    public PopupViewToggleRunnable(CallCheckResultPopupView callCheckResultPopupView, int i) {
        this.visible = i;
        this.popupView = callCheckResultPopupView;
    }

    @Override
    public final void run() {
        int i = this.visible;
        CallCheckResultPopupView callCheckResultPopupView = this.popupView;
        // 0 adds the popup to the window; any other value removes it.
        if (i == 0) {
            // Skipping an add while isShown is set keeps the same layout from being added to the
            // window twice.
            if (!callCheckResultPopupView.isShown) {
                WindowManager.LayoutParams layoutParams = callCheckResultPopupView.layoutParams;
                DraggablePopupLayout draggablePopupLayout = callCheckResultPopupView.binding;
                try {
                    // The style is applied before the add, so the popup shows up already styled.
                    // The retry path does not restyle.
                    CallCheckResultPopupView.updateStyle(callCheckResultPopupView);
                    // The flag is set before addView and is not reset if both attempts throw, so
                    // isShown can be true with no window added.
                    callCheckResultPopupView.isShown = true;
                    callCheckResultPopupView.windowManager.addView(draggablePopupLayout, layoutParams);
                } catch (Exception e) {
                    try {
                        // Removing from the old manager first clears any attachment left by the
                        // failed add, so the retry can add the layout again.
                        callCheckResultPopupView.windowManager.removeView(draggablePopupLayout);
                    } catch (Exception e2) {
                        String message = e2.getMessage();
                        TmmsLogger2.errorTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", message);
                    }
                    // Retry with a freshly obtained window manager.
                    try {
                        WindowManager windowManager = (WindowManager) AppGlobals.appContext.getSystemService("window");
                        callCheckResultPopupView.windowManager = windowManager;
                        callCheckResultPopupView.isShown = true;
                        windowManager.addView(draggablePopupLayout, layoutParams);
                    } catch (Exception e3) {
                        // When the retry also fails, the first error's message is logged first and
                        // the retry's second, keeping both causes.
                        TmmsLogger2.errorTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", e.getMessage());
                        String message2 = e3.getMessage();
                        TmmsLogger2.errorTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", message2);
                    }
                }
            }
        } else if (callCheckResultPopupView.isShown) {
            // The flag is cleared before removal, so a removal that throws still leaves the popup
            // marked hidden and free to be shown again.
            callCheckResultPopupView.isShown = false;
            try {
                // Any removal error is swallowed without logging.
                callCheckResultPopupView.windowManager.removeView(callCheckResultPopupView.binding);
            } catch (Exception unused) {
            }
        }
    }
}
