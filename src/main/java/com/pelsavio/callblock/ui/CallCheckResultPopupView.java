/*
 * Overlay popup drawn over other apps that shows the result of checking an incoming call's number.
 * One shared instance is kept in a static field: getInstance creates it lazily, and getNewInstance
 * removes the previous one before creating a replacement. Callers set callerName and resultType
 * and then call show, while updateStyle turns resultType into a background, icon, text and colour.
 * Showing and removing are both posted to the main looper as PopupViewToggleRunnable tasks, mode 0
 * to show and 1 to remove, so either can be asked for from any thread. The window starts at a
 * position read from stored x/y values.
 */
package com.pelsavio.callblock.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.AppUtils;

import app.core2.AppGlobals;
import com.pelsavio.android.base.log.Logger;

import callblock.CallBlockStore;

import app.callblock.listeners.CallCheckPopupCloseListener;
import app.callblock.listeners.PopupViewToggleRunnable;
import app.callblock.listeners.DraggablePopupLayout;

public class CallCheckResultPopupView extends View {
    /**
     * Shared popup used by getInstance and replaced by getNewInstance.
     */
    public static CallCheckResultPopupView instance;
    public final DraggablePopupLayout binding;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final RelativeLayout contentLayout;
    public final RelativeLayout dragLayout;
    public final WindowManager.LayoutParams layoutParams;

    /**
     * Shown as the status text only for the safe result types in updateStyle. The other types show
     * fixed strings.
     */
    public String callerName = "";
    /**
     * The default 5 matches no case in updateStyle, so an unset result shows the "no info" style.
     */
    public int resultType = 5;
    public boolean isShown = false;

    public WindowManager windowManager;


    public CallCheckResultPopupView(Context context) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService("window");
        // The content views below are looked up through this binding, not through the View itself.
        this.binding = new DraggablePopupLayout(this, context);
        this.contentLayout = (RelativeLayout) this.binding.findViewById(R.id.rlContent);
        this.statusIcon = (ImageView) this.binding.findViewById(R.id.ivStatus);
        this.statusText = (TextView) this.binding.findViewById(R.id.tvStatus);

        ImageView ivClose = (ImageView) this.binding.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new CallCheckPopupCloseListener(this));

        this.dragLayout = (RelativeLayout) this.binding.findViewById(R.id.rlDragToMove);
        MMKV mmkv = CallBlockStore.prefs;
        // The drag-to-move hint appears only the first time a popup is ever constructed. The flag
        // is written at once, so every later construction hides the hint.
        boolean dragHintShown = mmkv.getBoolean("callblock_result_popup_drag_to_move_shown", false);
        RelativeLayout rlDragToMove = this.dragLayout;
        if (dragHintShown) {
            rlDragToMove.setVisibility(GONE);
        } else {
            mmkv.putBoolean("callblock_result_popup_drag_to_move_shown", true);
            rlDragToMove.setVisibility(VISIBLE);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();


        this.layoutParams = params;
        // From Oreo on, apps cannot use TYPE_PHONE for overlays, so the type is chosen by platform
        // version.
        params.type = AppUtils.isAtLeastOreo() ? 2038 : 2002; // TYPE_APPLICATION_OVERLAY or TYPE_PHONE
        params.flags = 69992488; // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH | FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_TRANSLUCENT_STATUS
        params.gravity = 17; // Gravity.CENTER
        // With centre gravity, x and y are offsets from the screen centre, so the default 0,0
        // centres the popup.
        params.x = mmkv.getInt("callDialog_position_x", 0);
        params.y = mmkv.getInt("callDialog_position_y", 0);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the popup spans the screen
        // width and fits its content's height.
        params.width = -1;
        params.height = -2;
        params.format = -2; // TRANSLUCENT
    }

    // Applies background, icon, text and text colour for the current result type
    public static void updateStyle(CallCheckResultPopupView popupView) {
        // Worked cases: 1002 gives the safe background and shows callerName; 2001 gives the danger
        // style with the scam text; 5 falls to default and shows "no info".
        int resultType = popupView.resultType;
        ImageView statusIcon = popupView.statusIcon;
        RelativeLayout contentLayout = popupView.contentLayout;
        TextView statusText = popupView.statusText;
        Resources resources;
        int colorRes;
        // Groups: 1, 101 and 1001–1005 are safe; 2, 2002 and 2003 are suspicious; 10 is
        // international; 6 is private; 2001 is scam. Any other value gets the no-info style.
        switch (resultType) {
            case 1:
            case 101:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_safe));
                statusIcon.setImageResource(2131231130);
                statusText.setText(popupView.callerName);
                resources = popupView.getResources();
                colorRes = R.color.color_00A91D;
                break;
            case 2:
            case 2002:
            case 2003:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_warning));
                statusIcon.setImageResource(2131231131);
                statusText.setText(R.string.callblock_popup_status_sus);
                resources = popupView.getResources();
                colorRes = R.color.color_F26500;
                break;
            case 10:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_warning));
                statusIcon.setImageResource(2131231131);
                statusText.setText(R.string.callblock_popup_status_international);
                resources = popupView.getResources();
                colorRes = R.color.color_F26500;
                break;
            case 6:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_unknown));
                statusIcon.setImageResource(2131231132);
                statusText.setText(R.string.callblock_popup_status_private);
                resources = popupView.getResources();
                colorRes = R.color.color_555555;
                break;
            case 2001:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_danger));
                statusIcon.setImageResource(2131231129);
                statusText.setText(R.string.callblock_popup_status_scam);
                resources = popupView.getResources();
                colorRes = R.color.color_ED0008;
                break;
            default:
                contentLayout.setBackground(AppGlobals.appContext.getDrawable(R.drawable.bg_call_result_dialog_unknown));
                statusIcon.setImageResource(2131231132);
                statusText.setText(R.string.callblock_popup_status_no_info);
                resources = popupView.getResources();
                colorRes = R.color.color_555555;
                break;
        }
        // Each branch only picks the colour resource. It is applied once here, through the view's
        // own resources, while the drawables come from the app context.
        statusText.setTextColor(resources.getColor(colorRes));
    }



    public static CallCheckResultPopupView getInstance() {
        if (instance == null) {
            // Built with the application context, so the instance is not tied to any activity.
            instance = new CallCheckResultPopupView(AppGlobals.appContext);
        }

        return instance;
    }

    public static CallCheckResultPopupView getNewInstance() {
        CallCheckResultPopupView current = instance;
        if (current != null) {
            try {
                // Removal is only posted to the main looper. It runs after the static field below
                // already points at the new popup.
                current.removePopup();
            } catch (Exception e) {
                // the old popup is replaced regardless
            }
        }
        // The new instance is stored before it is returned, so a following getInstance returns the
        // same popup.
        return instance = new CallCheckResultPopupView(AppGlobals.appContext);
    }

    /**
     * Posts mode 1 of the toggle task, so window changes happen on the main thread whichever
     * thread calls this.
     */
    public final void removePopup() {
        (new Handler(Looper.getMainLooper())).post(new PopupViewToggleRunnable(this, 1));
    }

    /**
     * Logs the name and result, then posts mode 0 of the toggle task to display the popup on the
     * main thread.
     */
    public final void show() {
        StringBuilder message = (new StringBuilder()).append("show popup with name : ");
        String name = this.callerName;
        String separator = " and result : ";
        int result = this.resultType;
        String text = message.append(name).append(separator).append(result).toString();
        Logger.debugTagged("com.pelsavio.callblock.ui.CallCheckResultPopupView", text);

        (new Handler(Looper.getMainLooper())).post(new PopupViewToggleRunnable(this, 0));
    }
}
