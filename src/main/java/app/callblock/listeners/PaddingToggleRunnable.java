/*
 * Moves the edit-contact screen's content down or back up by changing the top margin of its
 * contentLayout. Type 0 sets a 40 dp top margin, and any other type sets 0; the other three
 * margins are kept. paddingExpanded records which state applies. Each run overwrites the margin
 * rather than adding to it, so running the same type twice gives the same layout.
 */
package app.callblock.listeners;

import android.widget.RelativeLayout;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

public final class PaddingToggleRunnable implements Runnable {
    public final int type;
    public final EditScamAlertContactActivity activity;

    public PaddingToggleRunnable(EditScamAlertContactActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TmmsLogger2.debugTagged("EditScamAlertContactActivity", "expandPadding");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.contentLayout.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, AppUtils.dpToPx(40.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
                this.activity.contentLayout.setLayoutParams(layoutParams);
                // requestLayout makes the new margin take effect in the next layout pass.
                this.activity.contentLayout.requestLayout();
                this.activity.paddingExpanded = true;
                return;
            default:
                TmmsLogger2.debugTagged("EditScamAlertContactActivity", "collapsePadding");
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.activity.contentLayout.getLayoutParams();
                layoutParams2.setMargins(layoutParams2.leftMargin, 0, layoutParams2.rightMargin, layoutParams2.bottomMargin);
                this.activity.contentLayout.setLayoutParams(layoutParams2);
                this.activity.contentLayout.requestLayout();
                this.activity.paddingExpanded = false;
                return;
        }
    }
}
