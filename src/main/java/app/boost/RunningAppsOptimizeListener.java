/*
 * Handles the optimize button on the running apps screen. It takes the checked rows, or a copy of
 * the stored force-stop list when freeze data is in use, and then goes one of two ways. With force
 * stop, it shows progress, may post a delayed task, and starts the activity's optimizer thread on
 * the list. Without force stop, it fills a shared registry and BoastActivity's static fields,
 * opens BoastActivity and finishes this screen. The activity's paused flag lets only the first
 * click through.
 */
package app.boost;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.core2.AppLogger;
import app.core2.DeviceUtils;
import app.registry.ItemRegistryB;
import app.registry.ItemRegistryA;
import app.task2.TaskRunner;
import app.icon.AppUtils;
import com.pelsavio.optimizer.ui.BoastActivity;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.optimizer.ui.RunningAppsActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

public final class RunningAppsOptimizeListener implements View.OnClickListener {
    public final RunningAppsActivity activity;

    public RunningAppsOptimizeListener(RunningAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OptimizerMainEntry refHost;

        // Acts as a one-shot guard: the first click sets paused and any later click returns at
        // once. Nothing in this class clears it again.
        if (activity.paused) {
            return;
        } else {
            activity.paused = true;
        }

        TmmsLogHolder.log("optimizer button clicked, mUseForceStop = " + activity.useForceStop);
        List processList = activity.adapter.getCheckedItems();
        // When freeze data is in use, the stored force-stop list replaces the user's selection (a
        // copy, as the registry is refilled from this list below).
        if (activity.useAppFreezeData) {
            processList = new ArrayList(ItemRegistryA.items);
        }

        // The count starts at the number of apps to process; for example, three checked rows give
        // 3.
        activity.pendingCount = processList.size();
        if (activity.useForceStop) {
            activity.showProgress(true, -1.0F, null);
            // The delayed task is skipped on these Samsung models, on API 28+ and on Samsung devices with API 23+
            boolean skipDelayedTask = true;
            if (!DeviceUtils.isDeviceMatch("samsung", "SM-G93") && !DeviceUtils.isDeviceMatch("samsung", "SM-G95")) {
                int sdk = Build.VERSION.SDK_INT;
                // For example, an unlisted model from that maker runs the task on API 22 but skips
                // it on API 26. Another maker's device runs it on API 27 but not on API 28.
                if (sdk < 28 && (!DeviceUtils.isDeviceMatch("samsung", null) || sdk < 23)) {
                    skipDelayedTask = false;
                }
            }

            if (!skipDelayedTask) {
                Handler handler = activity.handler;
                if (handler != null) {
                    // TaskRunner with code 6 runs 200 ms later. Nothing is posted if the activity
                    // has no handler.
                    handler.postDelayed(new TaskRunner(this, 6), 200L);
                }
            }

            // A Thread can be started only once, and a second start() throws
            // IllegalThreadStateException. Checking for NEW keeps a repeat pass from starting the
            // optimizer again.
            if (activity.optimizer.getState() == Thread.State.NEW) {
                activity.optimizer.appList = processList;
                // The force-stop registry is refilled only when the memory registry is off. With
                // freeze data in use, processList is already a copy of that registry, so clearing
                // it does not empty the list being copied back.
                if (!AppUtils.isMemoryRegistryEnabled()) {
                    ArrayList forceStopList = ItemRegistryA.items;
                    forceStopList.clear();
                    forceStopList.addAll(processList);
                }

                activity.optimizer.start();
                AppLogger.debugTagged("RunningAppsActivity", "kill process thread start, thread id = " + activity.optimizer.getId());
            }

            FireBaseTracker.getInstance(activity).trackSystemTunerAppFreeze();
        } else {
            // Without force stop, the list replaces whatever the second registry held before.
            ArrayList boostList = ItemRegistryB.items;
            boostList.clear();
            boostList.addAll(processList);
            // Locks on a string literal, which is interned, so this shares one lock with any other
            // code that synchronizes on the same literal. A missing reference and a cleared one
            // both leave refHost null.
            synchronized ("OptimizerMainEntry") {
                Reference reference = OptimizerMainEntry.activityRef;
                if (reference != null) {
                    refHost = (OptimizerMainEntry) reference.get();
                } else {
                    refHost = null;
                }
            }

            androidx.appcompat.app.MainThreadHandler handler;
            if (refHost != null) {
                handler = refHost.handler;
            } else {
                handler = null;
            }

            boolean flag = activity.useForceStop;
            // The handler, which may be null, and the list are passed through BoastActivity's
            // static fields rather than the intent. Only the force-stop flag travels as an extra,
            // and it is false on this branch.
            BoastActivity.sHandler = handler;
            BoastActivity.sProcessList = processList;
            Intent intent = new Intent(activity, BoastActivity.class);
            intent.putExtra("use_force_stop", flag);
            activity.startActivity(intent);
            FireBaseTracker.getInstance(activity).trackSystemTunerOptimize();
            // This screen closes only on the boast path; in the force-stop branch it stays open to
            // show progress.
            activity.finish();
        }

    }

    /**
     * Sends a message to the debug log under the RunningAppsActivity tag.
     */
    private static final class TmmsLogHolder {
        static void log(String message) {
            AppLogger.debugTagged("RunningAppsActivity", message);
        }
    }
}
