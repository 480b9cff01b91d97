package app.boost;

import android.app.Activity;
import android.view.View;

/**
 * Closes a boost result: the result panel is hidden and the screen behind it is finished.
 */
public final class BoastCloseListener implements View.OnClickListener {
    public final BoastResultView resultView;

    public BoastCloseListener(BoastResultView resultView) {
        this.resultView = resultView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.resultView.resultBody != null) {
            this.resultView.resultBody.setVisibility(View.GONE);
        }
        Activity activity = this.resultView.activity;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
