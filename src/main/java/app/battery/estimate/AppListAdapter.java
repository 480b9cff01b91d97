package app.battery.estimate;

/**
 * A listener for battery changes, as BatteryModelImp and OptimizerService keep them: each gets the
 * current BatteryStatus whenever it changes.
 */
public interface AppListAdapter {
    void onDataUpdate(BatteryStatus data);
}
