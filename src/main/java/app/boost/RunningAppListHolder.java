package app.boost;

import java.util.ArrayList;
import java.util.List;

/**
 * Event payload that wraps the running-app list posted by OptimizerMainRefreshTask.
 */
public final class RunningAppListHolder {
   public final List items;

   public RunningAppListHolder(ArrayList items) {
      this.items = items;
   }
}
