package app.battery.estimate;

/**
 * A ConnectionRecord whose origin hooks (what was on before a mode switched it off) are meant to be
 * overridden to persist the origin state; by default they keep it in the record.
 */
public class EstimateOriginListener extends ConnectionRecord {
}
