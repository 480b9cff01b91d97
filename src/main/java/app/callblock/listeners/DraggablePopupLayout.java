/*
 * Root frame of the call-check popup that lets the user drag it around the screen and closes it on
 * touches outside. It inflates the popup layout into itself. On a down event it records the window
 * and finger positions, and on each move it shifts the popup's window by the finger's offset. Each
 * new position is saved to the shared key-value store. Window position and layout params live on
 * the owning popup view, which this layout reads and updates.
 */
package app.callblock.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;
import com.pelsavio.callblock.ui.CallCheckResultPopupView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import callblock.CallBlockStore;
import app.core2.TmmsLogger2;

public final class DraggablePopupLayout extends FrameLayout {
    /**
     * These four fields snapshot the window origin and finger position at the last down event;
     * each move is measured from them.
     */
    public int startWindowX;
    public int startWindowY;
    public float startRawX;
    public float startRawY;
    public final CallCheckResultPopupView popupView;

    /**
     * Handles down (0), up (1) and move (2); any other action is ignored. A move before any down
     * measures from Java's default zeros, so a down must come first for the offset to be right.
     */
    public final void handleDrag(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        CallCheckResultPopupView callCheckResultPopupView = this.popupView;
        // Up only logs; it neither resets the snapshot nor saves anything.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    TmmsLogger2.debugTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", "Action Move");
                    WindowManager.LayoutParams layoutParams = callCheckResultPopupView.layoutParams;
                    // Example: window at x=100 and finger down at raw x=500. Moving the finger to
                    // raw x=560 gives x=100+(560-500)=160. Raw coordinates are screen-based, so
                    // moving the window does not change them.
                    layoutParams.x = this.startWindowX + ((int) (motionEvent.getRawX() - this.startRawX));
                    layoutParams.y = this.startWindowY + ((int) (motionEvent.getRawY() - this.startRawY));
                    callCheckResultPopupView.windowManager.updateViewLayout(callCheckResultPopupView.binding, layoutParams);
                    // Remember the popup position for the next call.
                    MMKV mmkv = CallBlockStore.prefs;
                    mmkv.putInt("callDialog_position_x", layoutParams.x);
                    mmkv.putInt("callDialog_position_y", layoutParams.y);
                    return;
                }
                return;
            }
            // The up event falls through here after the nested checks and only logs.
            TmmsLogger2.debugTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", "Action Up");
        } else {
            TmmsLogger2.debugTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", "Action Down");
            WindowManager.LayoutParams layoutParams2 = callCheckResultPopupView.layoutParams;
            this.startWindowX = layoutParams2.x;
            this.startWindowY = layoutParams2.y;
            this.startRawX = motionEvent.getRawX();
            this.startRawY = motionEvent.getRawY();
        }
    }

    public DraggablePopupLayout(CallCheckResultPopupView callCheckResultPopupView, Context context) {
        super(context);
        this.popupView = callCheckResultPopupView;
        // Inflates the popup layout with this frame as the parent, so the popup content becomes
        // children of this draggable root.
        View.inflate(getContext(), R.layout.view_call_check_result_popup, this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        CallCheckResultPopupView callCheckResultPopupView = this.popupView;
        View view = callCheckResultPopupView.dragLayout;
        // Any touch hides the drag layout (visibility 0 is VISIBLE, 8 is GONE) before the event is
        // handled.
        if (view != null && view.getVisibility() == 0) {
            callCheckResultPopupView.dragLayout.setVisibility(8);
        }
        int action = motionEvent.getAction();
        // A down event is sent to the drag handler whether it lands inside or outside this view's
        // bounds, so the popup can be dragged from any first touch.
        if (action == 0 && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {
            handleDrag(motionEvent);
            return true;
        } else if (motionEvent.getAction() == 4) {
            // A touch outside the popup closes it.
            callCheckResultPopupView.removePopup();
            return true;
        } else {
            // All remaining actions go to the drag handler. The method returns true in every path,
            // so this view consumes every touch it receives.
            handleDrag(motionEvent);
            return true;
        }
    }
}
