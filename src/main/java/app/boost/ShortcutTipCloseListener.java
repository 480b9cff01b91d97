/*
 * Finishes the given ShortcutTipActivity, closing the tip. Unlike the dismiss handler, it does not
 * call AppUtils.dismissTip.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.ShortcutTipActivity;

public final class ShortcutTipCloseListener implements View.OnClickListener {
    public final ShortcutTipActivity activity;

    public ShortcutTipCloseListener(ShortcutTipActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
