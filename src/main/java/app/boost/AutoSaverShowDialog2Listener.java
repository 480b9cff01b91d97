/*
 * Click handler that calls the auto saver activity's showDialog with id 2. What that dialog
 * contains is decided by the activity.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AutoSaverActivity;

public final class AutoSaverShowDialog2Listener implements View.OnClickListener {
    public final AutoSaverActivity activity;

    public AutoSaverShowDialog2Listener(AutoSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(2);
    }
}
