/*
 * Runnable whose action code picks one of four jobs for the optimizer main screen. Code 0 posts an
 * event, collects the running apps and posts them on the event bus wrapped in
 * RunningAppListHolder. Code 1 resets the memory gauge, and code 2 hides the add-shortcut tip. Any
 * other code loops, and every 5 seconds it has the live activity's handler send message 1009 while
 * the screen is in the foreground. The loop stops once no live activity or handler is left.
 */
package app.boost;

import android.os.Handler;
import android.view.View;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import lazy.LazyValue;
import app.lifecycle.MemoryUtils;

import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.optimizer.widget.CircleProgressMemory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class OptimizerMainRefreshTask implements Runnable {
   public final OptimizerMainEntry entry;
   public final int action;

   public OptimizerMainRefreshTask(OptimizerMainEntry entry, int action) {
      this.action = action;
      this.entry = entry;
   }

   @Override
   public final void run() {
      int action = this.action;
      OptimizerMainEntry entry = this.entry;
      switch (action) {
         case 0: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            LazyValue lazyInstance = EventBus.lazyInstance;
            EventBus eventBus = CoroutineJobs.getEventBus();
            // The event is posted before running-app collection begins.
            com.google.gson.internal.DeviceAdminHelpers event = new com.google.gson.internal.DeviceAdminHelpers(4);
            EventBus.postOnIo(eventBus, event);
            // The size of the collected list is logged after the list has been posted.
            ArrayList runningApps = entry.scanTask.collectRunningApps(true);
            EventBus listEventBus = CoroutineJobs.getEventBus();
            RunningAppListHolder holder = new RunningAppListHolder(runningApps);
            EventBus.postOnIo(listEventBus, holder);
            TmmsLogger2.errorTagged("AppFreeze2", "Running Apps Got: " + runningApps.size());
            break;
         }
         case 1: {
            WeakReference reference = OptimizerMainEntry.activityRef;
            entry.updateButtons(false);
            CircleProgressMemory memoryCircle = entry.memoryCircle;
            float memoryUsage = MemoryUtils.getMemoryUsage(entry);
            memoryCircle.displayProgress = 0.0F;
            memoryCircle.attached = true;
            // Same gauge reset as the rescan path in OptimizerMainClickListener: the display
            // starts at 0 and the target is the usage truncated to an int.
            memoryCircle.progress = (int) memoryUsage;
            new Thread(memoryCircle.animHandler).start();
            break;
         }
         case 2:
            entry.addShortcutTip.setVisibility(View.GONE);
            break;
         default: {
            WeakReference reference = OptimizerMainEntry.activityRef;

            while (true) {
               // The loop sleeps first, so the first refresh comes 5 seconds after the task
               // starts.
               AppUtils.sleep(5000);
               Handler handler;
               OptimizerMainEntry current;
               // The static activityRef is read under a lock on a string literal. Literals are
               // interned, so any other code that locks the same literal shares this monitor.
               synchronized ("OptimizerMainEntry") {
                  Reference activityRef = OptimizerMainEntry.activityRef;
                  handler = null;
                  if (activityRef != null) {
                     current = (OptimizerMainEntry) activityRef.get();
                  } else {
                     current = null;
                  }
               }

               if (current != null) {
                  handler = current.handler;
               }

               // A cleared reference or a missing handler ends the thread, and this is the loop's
               // only exit.
               if (handler == null) {
                  TmmsLogger2.errorTagged("OptimizerMainEntry", "Refresh thread exit.");
                  return;
               }

               // The foreground check uses the entry captured at construction, while the message
               // goes to the handler of the activity that is live now.
               if (entry.isForeground()) {
                  handler.sendEmptyMessage(1009);
               }
            }
         }
      }

   }
}
