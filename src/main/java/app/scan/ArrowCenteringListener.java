/*
 * A layout listener that shifts an arrow image so that it sits under the horizontal centre of an
 * anchor view. It waits for a global layout pass so that both views have measured sizes and screen
 * positions. It writes the offset as a LinearLayout left margin, requests layout, and unregisters
 * itself so the shift is applied once.
 */
package app.scan;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Moves the target view horizontally so that it is centered under the anchor view. */
public final class ArrowCenteringListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;
    public final View targetView;
    /**
     * Chooses a switch branch in onGlobalLayout; every branch, including the default, runs
     * identical steps.
     */
    public final int alignMode;

    public ArrowCenteringListener(View anchorView, ImageView targetView, int alignMode) {
        this.alignMode = alignMode;
        this.anchorView = anchorView;
        this.targetView = targetView;
    }

    @Override
    public void onGlobalLayout() {
        switch (alignMode) {
            case 0:
                int[] anchorLoc = new int[2];
                int[] selfLoc = new int[2];
                anchorView.getLocationOnScreen(anchorLoc);
                targetView.getLocationOnScreen(selfLoc);

                // Example: an anchor at screen x 200 with width 60 has its centre at 230; a target
                // at screen x 180 gets 50; a target width of 20 gives leftMargin 40.
                int anchorCenterX = anchorLoc[0] + anchorView.getMeasuredWidth() / 2;
                // The offset is measured from the target's current on-screen left edge, which
                // already reflects any margin the target has at this moment.
                int targetCenterX = anchorCenterX - selfLoc[0];
                int leftMargin = targetCenterX - targetView.getMeasuredWidth() / 2;

                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                // With parent params of another type the margin is left unchanged, but the params
                // are still set again below.
                LinearLayout.LayoutParams lp = (params instanceof LinearLayout.LayoutParams) ? (LinearLayout.LayoutParams) params : null;
                if (lp != null) {
                    lp.leftMargin = leftMargin;
                }
                // Setting the params requests a new layout so that the changed margin takes
                // effect.
                targetView.setLayoutParams(params);
                // Unregistering stops the listener from running again on later layouts, including
                // the one just requested, so the margin is computed only once.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            // Modes 1 and 2 and any other value repeat the mode 0 steps exactly.
            case 1:
                int[] anchorLoc2 = new int[2];
                int[] selfLoc2 = new int[2];
                anchorView.getLocationOnScreen(anchorLoc2);
                targetView.getLocationOnScreen(selfLoc2);

                int anchorCenterX2 = anchorLoc2[0] + anchorView.getMeasuredWidth() / 2;
                int targetCenterX2 = anchorCenterX2 - selfLoc2[0];
                int leftMargin2 = targetCenterX2 - targetView.getMeasuredWidth() / 2;

                ViewGroup.LayoutParams params2 = targetView.getLayoutParams();
                LinearLayout.LayoutParams lp2 = (params2 instanceof LinearLayout.LayoutParams) ? (LinearLayout.LayoutParams) params2 : null;
                if (lp2 != null) {
                    lp2.leftMargin = leftMargin2;
                }
                targetView.setLayoutParams(params2);
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            case 2:
                int[] anchorLoc3 = new int[2];
                int[] selfLoc3 = new int[2];
                anchorView.getLocationOnScreen(anchorLoc3);
                targetView.getLocationOnScreen(selfLoc3);

                int anchorCenterX3 = anchorLoc3[0] + anchorView.getMeasuredWidth() / 2;
                int targetCenterX3 = anchorCenterX3 - selfLoc3[0];
                int leftMargin3 = targetCenterX3 - targetView.getMeasuredWidth() / 2;

                ViewGroup.LayoutParams params3 = targetView.getLayoutParams();
                LinearLayout.LayoutParams lp3 = (params3 instanceof LinearLayout.LayoutParams) ? (LinearLayout.LayoutParams) params3 : null;
                if (lp3 != null) {
                    lp3.leftMargin = leftMargin3;
                }
                targetView.setLayoutParams(params3);
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            default:
                int[] anchorLoc4 = new int[2];
                int[] selfLoc4 = new int[2];
                anchorView.getLocationOnScreen(anchorLoc4);
                targetView.getLocationOnScreen(selfLoc4);

                int anchorCenterX4 = anchorLoc4[0] + anchorView.getMeasuredWidth() / 2;
                int targetCenterX4 = anchorCenterX4 - selfLoc4[0];
                int leftMargin4 = targetCenterX4 - targetView.getMeasuredWidth() / 2;

                ViewGroup.LayoutParams params4 = targetView.getLayoutParams();
                LinearLayout.LayoutParams lp4 = (params4 instanceof LinearLayout.LayoutParams) ? (LinearLayout.LayoutParams) params4 : null;
                if (lp4 != null) {
                    lp4.leftMargin = leftMargin4;
                }
                targetView.setLayoutParams(params4);
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}
