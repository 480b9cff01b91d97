/*
 * Shows a popup built from the survey layout beside an anchor view, with an arrow that points at
 * the anchor's horizontal center, and closes it on its own two seconds later. The constructor
 * inflates the content and shows only the arrow for the chosen gravity. showPopup places the
 * window as a drop-down and resets a shared counter. It then registers two one-shot layout
 * listeners, one on the anchor and one on the visible arrow, which write their measurements into
 * the shared arrays and bump the counter. Only the second callback to finish, when the counter
 * reads 2, moves the arrow, repositions the window for ARROW_DOWN and schedules the dismiss.
 */
package com.pelsavio.tmmssuite.service.localsurvey.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class DynamicArrowPopupWindow extends PopupWindow {

    /**
     * ArrowUp - arrow is on the top
     * ArrowDown - arrow is on the bottom
     */
    public enum ArrowGravity {
        ARROW_UP,
        ARROW_DOWN
    }

    // arrow auto dismiss time
    private static final int AUTO_DISMISS_TIME_IN_MILLIS = 2000;

    private LayoutInflater mLayoutInflater = null;
    /**
     * Holds the application context rather than the passed one, while the inflater is built from
     * the passed context.
     */
    private Context mContext = null;

    private View mContentView = null;

    // anchor view's position (X,Y) in the screen
    private int[] mAnchorViewPosition = new int[2];
    // anchor view's width, height
    private int[] mAnchorViewWH = new int[2];

    // ArrowImageView's position (X,Y) in the screen
    private int[] mArrowViewPosition = new int[2];
    // ArrowImageView's width, Height
    private int[] mArrowViewWH = new int[2];

    // ContentView's width, height
    private int[] mContentViewWH = new int[2];

    private ImageView mArrowUp = null;
    private ImageView mArrowDown = null;

    /**
     * Whichever of the two arrows initView or showPopup made visible; the measuring and margin
     * code acts only on this one.
     */
    private ImageView mVisibleArrow = null;
    private ArrowGravity mCurrentArrowGravity = null;
    /**
     * Counts the layout callbacks that have finished since the last showPopup; positioning waits
     * until both the anchor and the arrow have been measured.
     */
    private int calculateTime = 0;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whatever thread calls
     * this.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public DynamicArrowPopupWindow(Context context, ArrowGravity arrowGravity) {
        mContext = context.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(context);
        mCurrentArrowGravity = arrowGravity;
        initView();
    }

    /**
     * calculate arrow view's position
     */
    private void calculateArrowPosition(View anchor) {

        // Both listeners call this, and each bumps the counter first, so the body runs once per
        // show, after the second measurement, when all the arrays are filled.
        if (mVisibleArrow != null && calculateTime == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVisibleArrow.getLayoutParams();
            // Places the arrow relative to its position when measured, so the arrow's center lines
            // up with the anchor's center, e.g. anchor x 100 width 80 and arrow x 20 width 20 give
            // (100-20)+(80-20)/2 = 110.
            layoutParams.leftMargin = (mAnchorViewPosition[0] - mArrowViewPosition[0]) + (mAnchorViewWH[0] - mArrowViewWH[0]) / 2;
            mVisibleArrow.setLayoutParams(layoutParams);

            switch (mCurrentArrowGravity) {
                case ARROW_UP:
                    break;
                case ARROW_DOWN:
                    // The drop-down first sits below the anchor; shifting it up by the anchor
                    // height plus the content height puts it above the anchor, and -1 for width
                    // and height keeps the current size.
                    update(anchor, 0, -mAnchorViewWH[1] - mContentViewWH[1], -1, -1);
                    break;
                default:
                    break;
            }
            // The popup closes on its own 2000 ms after it is positioned; the exception is caught
            // so a failing dismiss does not reach the looper.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, AUTO_DISMISS_TIME_IN_MILLIS);
        }
    }


    private void getViewPosition(final View anchorView) {
        ViewTreeObserver viewTreeObserver = anchorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // The listener removes itself first, so later layout passes neither measure
                    // again nor push the counter past 2.
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    anchorView.getLocationOnScreen(mAnchorViewPosition);

                    mAnchorViewWH[0] = anchorView.getMeasuredWidth();
                    mAnchorViewWH[1] = anchorView.getMeasuredHeight();
                    calculateTime++;
                    calculateArrowPosition(anchorView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The arrow is a child of the popup content, so its layout pass comes from the popup's
        // window once showPopup has shown it.
        ViewTreeObserver arrowViewTreeObserver = mVisibleArrow.getViewTreeObserver();
        arrowViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    mVisibleArrow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mVisibleArrow.getLocationOnScreen(mArrowViewPosition);

                    mArrowViewWH[0] = mVisibleArrow.getMeasuredWidth();
                    mArrowViewWH[1] = mVisibleArrow.getMeasuredHeight();

                    // The content height is read here because ARROW_DOWN needs it to lift the
                    // window above the anchor.
                    mContentViewWH[0] = mContentView.getMeasuredWidth();
                    mContentViewWH[1] = mContentView.getMeasuredHeight();
                    calculateTime++;
                    calculateArrowPosition(anchorView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * init ContentView and ArrowImageView
     */
    private void initView() {
        // Inflated with no parent; the popup window supplies the container through setContentView
        // below.
        mContentView = mLayoutInflater.inflate(R.layout.nps_survey_popup, null);
        mArrowUp = (ImageView) mContentView.findViewById(R.id.img_arrow_up);
        mArrowDown = (ImageView) mContentView.findViewById(R.id.img_arrow_down);
        switch (mCurrentArrowGravity) {
            case ARROW_UP:
                mArrowUp.setVisibility(View.VISIBLE);
                mArrowDown.setVisibility(View.GONE);
                mVisibleArrow = mArrowUp;
                break;
            case ARROW_DOWN:
                mArrowUp.setVisibility(View.GONE);
                mArrowDown.setVisibility(View.VISIBLE);
                mVisibleArrow = mArrowDown;
                break;
            default:
                break;
        }

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable, a non-null background lets a touch outside the popup
        // close it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * show popupwindow;
     */
    public void showPopup(View anchor) {

        if (anchor == null) {
            return;
        }

        // The showAsDropDown overload that takes a gravity needs API 19 (KitKat), so older devices
        // always get the up arrow and the plain drop-down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mArrowUp.setVisibility(View.VISIBLE);
            mArrowDown.setVisibility(View.GONE);
            mVisibleArrow = mArrowUp;
            showAsDropDown(anchor, 0, 0);
        } else {
            switch (mCurrentArrowGravity) {
                case ARROW_UP:
                    // Both gravities open the popup as a drop-down; an ARROW_DOWN popup is moved
                    // above the anchor only later, in calculateArrowPosition.
                    showAsDropDown(anchor, 0, 0, Gravity.BOTTOM | Gravity.START);
                    break;
                case ARROW_DOWN:
                    showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.START);
                    break;
                default:
                    break;
            }
        }
        // The counter is reset before the new listeners are added, so measurements from an earlier
        // show cannot trigger positioning.
        calculateTime = 0;
        getViewPosition(anchor);
    }
}
