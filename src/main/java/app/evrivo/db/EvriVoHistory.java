package app.evrivo.db;

import java.util.UUID;

/**
 * One row of the EvriVoHistory table: the result of one pay guard check of a protected app
 * (Wi-Fi, device and app status, the overlay type found, and when the check ran).
 */
public final class EvriVoHistory {
    public String id;
    public String packageName;
    public String appName;
    public int wifiStatus;
    public int deviceStatus;
    public int appStatus;
    public int overlayType;
    public long checkDate;

    /**
     * A row read back from the table, with the id it was stored under.
     */
    public EvriVoHistory(int wifiStatus, int deviceStatus, int appStatus, int overlayType, long checkDate, String id, String packageName, String appName) {
        this.wifiStatus = wifiStatus;
        this.deviceStatus = deviceStatus;
        this.appStatus = appStatus;
        this.overlayType = overlayType;
        this.checkDate = checkDate;
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
    }

    /**
     * A new row to insert; it gets a fresh unique id.
     */
    public EvriVoHistory(int wifiStatus, int deviceStatus, int appStatus, int overlayType, long checkDate, String appName, String packageName) {
        this(wifiStatus, deviceStatus, appStatus, overlayType, checkDate, UUID.randomUUID().toString(), packageName, appName);
    }
}
