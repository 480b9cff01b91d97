/*
 * Finishes the given AdvancedJAFActivity when its view is clicked. It writes none of the screen's
 * pending values to settings.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class AdvancedJafCloseListener implements View.OnClickListener {
    public final AdvancedJAFActivity activity;

    public AdvancedJafCloseListener(AdvancedJAFActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
