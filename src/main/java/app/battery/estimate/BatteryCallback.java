package app.battery.estimate;

/**
 * What BatteryMonitor's pending list holds: the battery listeners registered with the service.
 */
public interface BatteryCallback extends AppListAdapter {
}
