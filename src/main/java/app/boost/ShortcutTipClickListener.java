/*
 * Click handler on the boast result view. It acts only after an automatic (non-manual) result
 * inside the running apps screen. It brings the optimizer main screen forward with a resume extra,
 * shows the shortcut tip if it has not yet been auto-shown, and hides the progress display.
 */
package app.boost;

import android.content.Intent;
import android.view.View;

import app.prefs.AppPrefs;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.optimizer.ui.ShortcutTipActivity;

public final class ShortcutTipClickListener implements View.OnClickListener {
    public final BoastResultView holder;

    public ShortcutTipClickListener(BoastResultView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when there is no result, when the result was manual, or when the host is
        // another activity.
        if (holder.lastResult != null && !holder.lastResult.manual && (holder.activity instanceof RunningAppsActivity)) {
            RunningAppsActivity act = (RunningAppsActivity) holder.activity;
            Intent intent = new Intent(act, OptimizerMainEntry.class);
            // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a main-screen instance already on
            // top receives the intent instead of a new one being created.
            intent.setFlags(536870912);
            intent.putExtra("KEY_RESUME", true);
            act.startActivity(intent);
            String key = "system_tuner_shortcut_tip_auto_shown";
            boolean autoShown = AppPrefs.prefs.getBoolean(key, false);
            // The tip is shown only while the preference is false or absent; nothing here sets it
            // to true.
            if (!autoShown) {
                ShortcutTipActivity.show(holder.activity);
            }

            act.showProgress(false, 100.0F, null);
        }

    }
}
