package app.battery.estimate;

import java.io.Serializable;

/**
 * Records which connections the power tasks switched off. Each setter also hands the value to its
 * origin hook, so a subclass (EstimateOriginListener) can keep what has to be turned back on later.
 */
public class ConnectionRecord implements Serializable {
    public boolean autoSyncDisabled;
    public boolean bluetoothDisabled;
    public boolean mobileDataDisabled;
    public boolean wifiDisabled;
    public boolean autoSyncOrigin;
    public boolean bluetoothOrigin;
    public boolean wifiOrigin;
    public boolean failedCloseMobileData;

    public void setAutoSyncDisabled(boolean value) {
        this.autoSyncDisabled = value;
        setAutoSyncOrigin(value);
    }

    public void setBluetoothDisabled(boolean value) {
        this.bluetoothDisabled = value;
        setBluetoothOrigin(value);
    }

    public void setMobileDataDisabled(boolean value) {
        this.mobileDataDisabled = value;
    }

    public void setWifiDisabled(boolean value) {
        this.wifiDisabled = value;
        setWifiOrigin(value);
    }

    public void setFailedCloseMobileData(boolean value) {
        this.failedCloseMobileData = value;
    }

    public void setAutoSyncOrigin(boolean value) {
        this.autoSyncOrigin = value;
    }

    public void setBluetoothOrigin(boolean value) {
        this.bluetoothOrigin = value;
    }

    public void setWifiOrigin(boolean value) {
        this.wifiOrigin = value;
    }
}
