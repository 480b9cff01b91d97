/*
 * Shows the VPN tip popup beside an anchor row of the fragment's list and runs as a posted
 * Runnable. It does nothing when the activity is not running, the anchor is null, or a popup is
 * already showing. Otherwise it inflates the tip layout, measures it, and places it above or below
 * the anchor. The new window is stored in the fragment's popupWindow, where PopupDismissListener
 * and later runs find it.
 */
package app.dorlenor.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.expandlist.ClickListenerWrapper;
import app.icon.AppUtils;
import cb.TouchInterceptor;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public final class PopupShowTask implements Runnable {

    public final AppFragment fragment;
    public final View anchorView;
    public final boolean hideDescription;
    public final boolean showBelow;

    @Override
    public final void run() {
        if (((TrackedActivity) fragment.getActivity()).isRunning()) {
            AppFragment frag = fragment;
            int i = AppFragment.INIT_FLAG;
            // Locking on the fragment stops two runs from both finding no popup showing and each
            // creating a window.
            synchronized (frag) {
                if (anchorView != null) {
                    PopupWindow popup = frag.popupWindow;
                    if (popup == null || !popup.isShowing()) {
                        View view = LayoutInflater.from(frag.context).inflate(R.layout.wtp_vpn_tips, null);
                        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                        // hideDescription changes the title to the turn-off tip and hides the
                        // description, since 8 is View.GONE.
                        if (hideDescription) {
                            View descView = (TextView) view.findViewById(R.id.tv_desc);
                            titleView.setText(R.string.vpn_turn_off_tip);
                            descView.setVisibility(8);
                        }
                        // Only one arrow stays visible. When showBelow is true the up arrow is
                        // hidden, otherwise the down arrow is hidden.
                        view.findViewById(showBelow ? R.id.img_arrow_up : R.id.img_arrow_down).setVisibility(8);
                        // measure(0, 0) uses unspecified specs, so the measured width and height
                        // give the content's natural size before any window exists.
                        view.measure(0, 0);
                        // -2 is WRAP_CONTENT for the height, and the last argument makes the
                        // window focusable.
                        frag.popupWindow = new PopupWindow(view, view.getMeasuredWidth(), -2, true);
                        view.setOnClickListener(new ClickListenerWrapper(new PopupDismissListener(frag)));
                        frag.popupWindow.setTouchable(true);
                        frag.popupWindow.setBackgroundDrawable(new ColorDrawable(frag.getResources().getColor(R.color.trans_white)));
                        frag.popupWindow.setTouchInterceptor(new TouchInterceptor(frag, 3));
                        // Example: topVisibleHeight 100, anchor y 300, and 116 dp at density 2
                        // (232 px) give top 632. A 200 px popup with showBelow then sits at y 432.
                        float top = frag.topVisibleHeight + anchorView.getY() + AppUtils.dpToPx(anchorView.getContext(), 116.0F);
                        float y = showBelow ? top - view.getMeasuredHeight() : top + anchorView.getMeasuredHeight();
                        // 53 is Gravity.TOP | Gravity.RIGHT, so y is measured from the top and x 0
                        // from the right edge.
                        frag.popupWindow.showAtLocation(frag.recyclerView, 53, 0, (int) y);
                    }
                }
            }
        }
    }

    public PopupShowTask(AppFragment fragment, View anchorView, boolean hideDescription, boolean showBelow) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.hideDescription = hideDescription;
        this.showBelow = showBelow;
    }

}
