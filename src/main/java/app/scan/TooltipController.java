/*
 * Builds one anchored tooltip popup and controls its display. The constructor inflates a layout
 * chosen by type and isLoggedIn and measures it unconstrained. It caps the width at the screen
 * width, wraps the view in an AnchoredPopupWindow with a transparent background, and attaches
 * click handlers to whichever buttons the layout contains. show sets the popup to open below its
 * anchor and posts the display work to the supplied handler. alignArrow registers a one-shot
 * ArrowCenteringListener on the arrow, and dismissPopup closes the window.
 */
package app.scan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Objects;

import app.applock.lockscreen.CallbackRunner;
import app.ui.handlers.ClickHandler;
import app.core2.AppGlobals;
import app.icon.AppUtils;
import app.ui.handlers.ActionCallback;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.consumer.main.ui.SetMainActivityFlagAction;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class TooltipController {

    public final View anchor;
    public final DismissListener dismissListener;
    public final Context context;
    public final AnchoredPopupWindow popup;
    public final ImageView arrowView;
    public final TipManager manager;
    public final Handler handler;
    /**
     * Picks the layout in the constructor and the codes passed on in show and alignArrow;
     * TipManager always creates type 1.
     */
    public final int type;

    public TooltipController(View anchor, boolean isLoggedIn, SetMainActivityFlagAction finisher,
                             int minVisibleY, Handler handler, TipManager manager,
                             DismissListener dismissListener, int type) {

        this.type = type;
        // Every type except 2 shows the setup popup; type 2 shows the chatbot popup.
        if (type != 2) {
            this.anchor = anchor;
            this.handler = handler;
            this.manager = manager;
            this.dismissListener = dismissListener;
            this.context = Objects.requireNonNull(AppGlobals.appContext);

            LayoutInflater inflater = LayoutInflater.from(context);
            View setupView = inflater.inflate(
                    isLoggedIn ? R.layout.sss_setup_popup_2 : R.layout.sss_setup_popup,
                    null
            );

            arrowView = setupView.findViewById(R.id.img_arrow_up);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the measured width is the
            // content's natural width.
            setupView.measure(0, 0);

            // Example: a natural width of 1200 on a 1080-pixel screen gives 1080, while 600 stays
            // 600.
            int contentWidth = setupView.getMeasuredWidth() > AppUtils.getScreenWidth(context)
                    ? AppUtils.getScreenWidth(context)
                    : setupView.getMeasuredWidth();

            // The window height is WRAP_CONTENT, and the window is created without focus.
            popup = new AnchoredPopupWindow(anchor, minVisibleY, setupView, contentWidth);
            // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
            popup.setBackgroundDrawable(new ColorDrawable(0));

            // Either close button may be absent from the inflated layout variant, because
            // findViewById returns null and each listener is attached only when its button exists.
            Button closeButton1 = setupView.findViewById(R.id.btn_close);
            Button closeButton2 = setupView.findViewById(R.id.btn_close_2);

            if (closeButton1 != null) closeButton1.setOnClickListener(new ClickListenerWrapper(new ActionCallback(this, 3)));
            if (closeButton2 != null) closeButton2.setOnClickListener(new ClickListenerWrapper(new ClickHandler(17, closeButton2, this)));

            Button actionButton = setupView.findViewById(R.id.btn_setup_ids);
            if (actionButton != null) {
                actionButton.setOnClickListener(new ClickHandler(18, this, finisher));
            }
            // The early return keeps the chatbot branch from running, and each final field must be
            // assigned exactly once on every path, so both branches set all of them.
            return;
        }
        this.anchor = anchor;
        this.handler = handler;
        this.manager = manager;
        this.dismissListener = dismissListener;
        this.context = Objects.requireNonNull(AppGlobals.appContext);

        LayoutInflater inflater2 = LayoutInflater.from(context);
        View setupView2 = inflater2.inflate(R.layout.ai_chatbot_popup, null);

        arrowView = setupView2.findViewById(R.id.img_arrow_up);
        setupView2.measure(0, 0);

        int contentWidth2 = setupView2.getMeasuredWidth() > AppUtils.getScreenWidth(context)
                ? AppUtils.getScreenWidth(context)
                : setupView2.getMeasuredWidth();

        popup = new AnchoredPopupWindow(anchor, minVisibleY, setupView2, contentWidth2);
        popup.setBackgroundDrawable(new ColorDrawable(0));

        // The chatbot layout wires only btn_close_2, with callback code 5 instead of the code 3
        // used by the setup layout.
        Button confirmButton = setupView2.findViewById(R.id.btn_close_2);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ClickListenerWrapper(new ActionCallback(this, 5)));
        }
    }

    public void alignArrow(ImageView arrow, View anchor) {
        // Types 0 and 1 pass their own value as the align mode; every other type, including 2,
        // passes 3.
        switch (type) {
            case 0:
                arrow.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ArrowCenteringListener(anchor, arrow, 0));
                break;
            case 1:
                arrow.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ArrowCenteringListener(anchor, arrow, 1));
                break;
            default:
                arrow.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ArrowCenteringListener(anchor, arrow, 3));
                break;
        }
    }

    public void show() {
        // Every branch opens the popup below the anchor; the branches differ only in the
        // CallbackRunner code, which is 2, 3 or 4.
        switch (type) {
            case 0:
                popup.direction = 1;
                handler.post(new CallbackRunner(this, 2));
                break;
            case 1:
                popup.direction = 1;
                handler.post(new CallbackRunner(this, 3));
                break;
            default:
                popup.direction = 1;
                handler.post(new CallbackRunner(this, 4));
                break;
        }
    }

    public void dismissPopup() {
        // Each type runs the same dismiss call; any exception it throws is printed and not passed
        // on to the caller.
        switch (type) {
            case 0:
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
