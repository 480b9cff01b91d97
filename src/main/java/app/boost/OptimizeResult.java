/*
 * Immutable record of one optimisation run: memory freed, a battery duration and whether the run
 * was manual.
 */
package app.boost;

public final class OptimizeResult {
   public final long batteryDuration;
   public final long memory;
   public final boolean manual;

   public OptimizeResult(long memory, long batteryDuration, boolean manual) {
      this.memory = memory;
      this.batteryDuration = batteryDuration;
      this.manual = manual;
   }
}
