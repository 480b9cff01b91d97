/*
 * Calls AppUtils.dismissTip on the ShortcutTipActivity and then finishes it. The close handler
 * finishes without that call.
 */
package app.boost;

import android.view.View;

import app.icon.AppUtils;

import com.pelsavio.optimizer.ui.ShortcutTipActivity;

public final class ShortcutTipDismissListener implements View.OnClickListener {
    public final ShortcutTipActivity activity;

    public ShortcutTipDismissListener(ShortcutTipActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // dismissTip receives the activity before finish() is requested.
        AppUtils.dismissTip(this.activity);
        this.activity.finish();
    }
}
