/*
 * A non-focusable popup window that follows an anchor view and hides its content whenever the
 * chosen position falls outside a vertical band. Each update call reads the anchor's screen
 * position, computes a y from direction, and forwards to PopupWindow's update only when that y
 * lies between minY and the screen height minus the content's measured height.
 */
package app.scan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Objects;

import app.core2.AppGlobals;
import app.icon.AppUtils;

public final class AnchoredPopupWindow extends PopupWindow {

    public final View anchor;
    public final int minY;
    public final int maxY;
    public int direction;

    public AnchoredPopupWindow(View anchor, int minY, View contentView, int width) {
        super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.anchor = anchor;
        this.minY = minY;
        this.direction = 1;
        // maxY is the screen height read once at construction; requireNonNull throws if the app
        // context is not yet set.
        this.maxY = AppUtils.getScreenHeight(Objects.requireNonNull(AppGlobals.appContext));
    }

    @Override
    public void update(int x, int y, int width, int height, boolean force) {
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        int anchorBottom = pos[1] + anchor.getMeasuredHeight();
        int targetY;

        // Direction 1 places the content below the anchor, otherwise above it;
        // the content is hidden when it would leave the allowed vertical range.
        if (direction == 1) {
            targetY = anchorBottom;
            // Example: anchor at screen y 100 with height 40 gives 140; with a 1920 screen and
            // 300-pixel content it is accepted only if minY <= 140 <= 1620.
            if (targetY >= minY && targetY <= maxY - getContentView().getMeasuredHeight()) {
                getContentView().setVisibility(View.VISIBLE);
                super.update(x, targetY, width, height, force);
                return;
            }
        } else {
            targetY = pos[1] - getContentView().getMeasuredHeight();
            if (targetY >= minY && targetY <= maxY - getContentView().getMeasuredHeight()) {
                getContentView().setVisibility(View.VISIBLE);
                super.update(x, targetY, width, height, force);
                return;
            }
        }

        // On rejection super.update is skipped, so the window keeps its last position while its
        // content is gone.
        getContentView().setVisibility(View.GONE);
    }
}
