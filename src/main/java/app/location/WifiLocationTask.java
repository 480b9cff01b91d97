/*
 * An ActivateEvent that holds a Wi-Fi and network snapshot taken at construction. When a location
 * update arrives with its flag set, it sends that snapshot plus the location to
 * FireBaseTracker.trackWifiInfo. The location is flattened into one text line. The gateway IP is
 * read fresh from NetworkUtils, and the connection count from the wifi_connection_num preference,
 * at send time rather than at construction.
 */
package app.location;

import android.content.Context;
import android.location.Location;

import settings.ConfigHolder;
import app.coroutine.ActivateEvent;
import app.network.NetworkHelper;
import app.prefs.AppPrefs;
import app.shield.NetworkUtils;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class WifiLocationTask extends ActivateEvent {
    public final Context context;

    public final String wifiSsid;
    public final String wifiBssid;
    public final String wifiMac;

    public final int signalLevel;
    public final boolean wifiEnabled;
    public final boolean mobileEnabled;
    public final String carrier;
    public final String ipAddress;
    public final String gateway;
    public final int channel;

    @Override
    public final void onLocationUpdate(Location location, boolean z) {
        // A false flag drops the update without sending anything.
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append("Latitude:");
            sb.append(location.getLatitude());
            sb.append(" Longitude:");
            sb.append(location.getLongitude());
            sb.append(" Time:");
            // getTime is in milliseconds, so integer division by 1000 gives whole seconds; for
            // example, 5500 becomes 5.
            sb.append(location.getTime() / 1000);
            sb.append(" Accuracy:");
            // Accuracy from Location is in metres and is divided by 1000 here, so 25 m is sent as
            // 0.025.
            sb.append(((float) location.getAccuracy()) / 1000.0f);
            String sb2 = sb.toString();
            FireBaseTracker firebaseTracker = FireBaseTracker.getInstance(this.context);

            String ssid = this.wifiSsid;
            String bssid = this.wifiBssid;
            String mac = this.wifiMac;
            ConfigHolder configHolder = NetworkHelper.logger;

            RuntimeHelpers.j(this.context, "context");
            // Defaults to 0 when the preference has never been written.
            int numberOfHops = AppPrefs.sharedPrefs.getInt("wifi_connection_num", 0);
            // Two gateway values are sent: the IP looked up from NetworkUtils now, and the gateway
            // string passed to the constructor.
            firebaseTracker.trackWifiInfo(ssid, bssid, mac, NetworkUtils.getGatewayIp(this.context),
                    this.signalLevel, numberOfHops, this.wifiEnabled, this.mobileEnabled,
                    this.carrier, sb2, this.ipAddress, this.gateway, this.channel);
        }
    }

    public WifiLocationTask(Context context, String str, String str2, String str3, int i, boolean z, boolean z2, String str4, String str5, String str6, int i2) {
        this.context = context;
        this.wifiSsid = str;
        this.wifiBssid = str2;
        this.wifiMac = str3;
        this.signalLevel = i;
        this.wifiEnabled = z;
        this.mobileEnabled = z2;
        this.carrier = str4;
        this.ipAddress = str5;
        this.gateway = str6;
        this.channel = i2;
    }
}
