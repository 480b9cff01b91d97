/*
 * Runnable that updates the RunningAppsActivity boost overlay from one progress report, showing,
 * refreshing or dismissing it depending on running and progress.
 */
package app.boost;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.registry.ItemRegistryA;
import app.registry.ItemRegistryB;

public final class ProgressTextUpdater implements Runnable {
   public final RunningAppsActivity activity;
   public final float progress;
   public final boolean running;
   public final String detailText;

   @Override
   public void run() {
      // running false dismisses; running with negative progress only shows the overlay and sets no
      // text.
      if(this.running) {
         if(this.progress < 0.0F) {
            this.activity.listenerHolder.show(this.activity);
         } else {
            BoastOverlay overlay = this.activity.listenerHolder;
            boolean freezeMode = this.activity.useForceStop;
            String detailText = this.detailText;
            boolean noNotice = TextUtils.isEmpty(this.activity.noticeText);
            // Holding the overlay's lock, text is written only while the overlay is marked shown.
            synchronized(overlay) {
               if(overlay.shown.booleanValue()) {
                  // percentage clamped to 0..100
                  float percent = this.progress * 100.0F;
                  // For example progress 0.456 gives 45.6, and 1.2 is cut to 100.
                  if(percent < 0.0F) {
                     percent = 0.0F;
                  }
                  if(percent > 100.0F) {
                     percent = 100.0F;
                  }

                  // Registry A counts in freeze mode, B otherwise; single means exactly one item,
                  // so 0 or several pick the plural string.
                  int count = freezeMode ? ItemRegistryA.items.size() : ItemRegistryB.items.size();
                  boolean single = count <= 1 && count != 0;
                  int titleRes;
                  if(freezeMode) {
                     titleRes = single ? R.string.app_freeze_running_s : R.string.app_freeze_running;
                  } else {
                     titleRes = single ? R.string.stopping_app : R.string.stopping_apps;
                  }

                  // With no notice text the title gets a second line with the percent formatted
                  // "%-4.1f" then "%", e.g. "45.6%"; otherwise only the title string is shown.
                  if(noNotice) {
                     ((TextView)overlay.views.titleView).setText(String.format("%s\n%-4.1f", overlay.context.getResources().getString(titleRes), Float.valueOf(percent)) + "%");
                  } else {
                     ((TextView)overlay.views.titleView).setText(titleRes);
                  }

                  // An empty or null detail clears the detail line.
                  if(TextUtils.isEmpty(detailText)) {
                     ((TextView)overlay.views.detailView).setText("");
                  } else {
                     ((TextView)overlay.views.detailView).setText(detailText);
                  }
               }
            }
         }
      } else {
         this.activity.listenerHolder.dismiss();
      }

   }

   public ProgressTextUpdater(RunningAppsActivity activity, boolean running, float progress, String detailText) {
      this.activity = activity;
      this.running = running;
      this.progress = progress;
      this.detailText = detailText;
   }
}
