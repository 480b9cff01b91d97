/*
 * Two battery level thresholds, five and fifteen percent.
 */
package app.battery;

public enum BatteryThreshold {
    FIVE_PERCENT,
    FIFTEEN_PERCENT
}
