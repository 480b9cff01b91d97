package app.battery.estimate;

/**
 * A battery listener such as DataUpdateNotifier: it can be queued by BatteryModelImp, added to
 * OptimizerService and walked by BatteryMonitor.
 */
public interface BatteryListener extends BatteryCallback {
}
