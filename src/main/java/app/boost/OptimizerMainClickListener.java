/*
 * Click handler for the optimizer main screen, where the action code chosen at construction
 * decides what a click does. Several codes open the permissions screen tagged with a source
 * string, show the shortcut tip, or launch the running-apps screen. Code 1 hands the checked apps
 * to the running-apps screen through the static ItemRegistryA.items list. Code 5 counts taps and
 * flips the stored dev mode on every tenth tap. Code 7 either restarts the memory gauge or
 * launches optimization, and it stores the time in both cases.
 */
package app.boost;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.core2.TmmsLogger2;
import app.lifecycle.MemoryUtils;
import app.registry.ItemRegistryA;
import app.settings.MmkvPrefs;
import app.stats.FeatureStatsStore;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.optimizer.ui.ShortcutTipActivity;
import com.pelsavio.optimizer.widget.CircleProgressMemory;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class OptimizerMainClickListener implements View.OnClickListener {
   public final OptimizerMainEntry entry;
   public final int action;

   public OptimizerMainClickListener(OptimizerMainEntry entry, int action) {
      this.action = action;
      this.entry = entry;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      OptimizerMainEntry entry = this.entry;
      switch (action) {
         case 0: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            Intent intent = new Intent(entry, AllowPermissionsActivity.class);
            intent.putExtra("is_source", "from_app_freeze");
            entry.startActivity(intent);
            break;
         }
         case 1: {
            ArrayList checkedItems = entry.pageController.getCheckedItems();
            ArrayList registryItems = ItemRegistryA.items;
            // The shared list is cleared even when nothing is checked, so no list from an earlier
            // click is left behind.
            registryItems.clear();
            // With no checked apps, nothing is launched.
            if (checkedItems.size() != 0) {
               registryItems.addAll(checkedItems);
               Intent intent = new Intent(entry, RunningAppsActivity.class);
               intent.putExtra("use_force_stop", true);
               intent.putExtra("use_app_freeze_data", true);
               entry.startActivity(intent);
            }
            break;
         }
         case 2: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            Intent intent = new Intent(entry, AllowPermissionsActivity.class);
            intent.putExtra("is_source", "from_system_tuner");
            entry.startActivity(intent);
            break;
         }
         case 3: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            Intent intent = new Intent(entry, AllowPermissionsActivity.class);
            intent.putExtra("is_source", "from_system_tuner");
            entry.startActivity(intent);
            break;
         }
         case 4: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            ShortcutTipActivity.show(entry);
            break;
         }
         case 5:
            // triggerFrom serves as a tap counter. Taps 1 to 9 only count, and the tenth tap
            // resets the counter to 0 and inverts dev_mode.
            ++entry.triggerFrom;
            if (entry.triggerFrom >= 10) {
               entry.triggerFrom = 0;
               MmkvPrefs.store.putBoolean("dev_mode", !MmkvPrefs.isDevMode());
               TmmsLogger2.infoTagged("OptimizerMainEntry", "Change dev mode to " + MmkvPrefs.isDevMode());
               // The toast reads the stored value again, so it shows the mode as it stands after
               // the flip.
               Toast.makeText(entry, "SystemTuner Dev Mode " + (MmkvPrefs.isDevMode() ? "On" : "Off"), Toast.LENGTH_LONG).show();
            }
            break;
         case 6: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            // Running apps opens only in dev mode, and only while the permission alert bar exists
            // and is hidden.
            if (MmkvPrefs.isDevMode()
               && entry.permAlertBar != null
               && entry.permAlertBar.getVisibility() == View.GONE) {
               RunningAppsActivity.launch(entry, true);
            }
            break;
         }
         case 7:
            // After a finished scan, a click marks the screen as scanning, clears hasScanned and
            // updates the buttons. It then restarts the gauge from 0 on a new thread.
            if (entry.hasScanned) {
               entry.scanning = true;
               entry.hasScanned = false;
               entry.updateButtons(false);
               CircleProgressMemory memoryCircle = entry.memoryCircle;
               float memoryUsage = MemoryUtils.getMemoryUsage(entry);
               memoryCircle.displayProgress = 0.0F;
               memoryCircle.attached = true;
               // The usage is truncated to an int, so a usage of 63.8 becomes a progress of 63.
               memoryCircle.progress = (int) memoryUsage;
               new Thread(memoryCircle.animHandler).start();
            } else {
               FireBaseTracker.getInstance(entry).trackSystemTunerOptimize();
               RunningAppsActivity.launch(entry, false);
            }

            // The last-optimize time is stored on both paths of this case.
            FeatureStatsStore.store.putLong(FeatureStatsStore.lastOptimizeTimeKey, System.currentTimeMillis());
            break;
         default: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            // Any code not listed above launches running apps with false, the same launch as the
            // optimize path of code 7.
            RunningAppsActivity.launch(entry, false);
         }
      }
   }
}
