package app.lockscreen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import compat.ContextColors;
import app.coroutine.ActivateEvent;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Runs one lookup on its own looper thread; updates requested in onLooperPrepared are delivered on
 * this looper. The thread quits after the first completing delivery.
 */
public final class LocationFetcher extends HandlerThread {
    public final boolean useGps = true;
    public boolean gpsSettingsOpened;
    public LocationManager locationManager;
    public ActivateEvent resultCallback;
    public Timer timer;
    public long startTime;
    public long firstTimeout;
    public long secondTimeout;
    public int resultCount;
    public final boolean useLastKnown = true;

    public Context context;
    public boolean primaryEnabled = false;
    public Location primaryLocation = null;
    public boolean secondaryEnabled = false;
    public Location secondaryLocation = null;
    public final LocationUpdateListener networkListener;
    public final LocationUpdateListener gpsListener;
    public final String primaryProvider;
    public final String secondaryProvider;

    /**
     * Rounded to whole seconds: 2499 ms gives 2 and 2500 ms gives 3.
     */
    public final long getElapsedSeconds() {
        return Math.round((System.currentTimeMillis() - this.startTime) / 1000.0);
    }

    /**
     * Broadcasts to the settings widget provider to toggle GPS, and is sent again on quit to undo
     * the toggle. 67108864 is FLAG_IMMUTABLE, which is used from API 23.
     */
    public static void openLocationSettings(Context context2) {
        Intent customIntent = new Intent();
        customIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        customIntent.addCategory("android.intent.category.ALTERNATIVE");
        customIntent.setData(Uri.parse("custom:3"));
        try {
            (Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(context2, 0, customIntent, 67108864) : PendingIntent.getBroadcast(context2, 0, customIntent, 0)).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onLooperPrepared() {
        if (this.resultCallback == null) {
            TmmsLogger2.errorTagged("GetLocation", "locationResult is null");
            return;
        }
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) this.context.getSystemService("location");
        }
        if (this.locationManager == null) {
            TmmsLogger2.errorTagged("GetLocation", "LocationManager is null");
            return;
        }
        // After toggling, the thread waits 2 s. gpsSettingsOpened is true only if GPS actually
        // came on, so quit toggles it back only in that case.
        if (this.useGps && "gps".equals(this.primaryProvider) && !this.locationManager.isProviderEnabled("gps")) {
            openLocationSettings(this.context);
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.gpsSettingsOpened = this.locationManager.isProviderEnabled("gps");
        }
        try {
            this.primaryEnabled = this.locationManager.isProviderEnabled(this.primaryProvider);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.secondaryEnabled = this.locationManager.isProviderEnabled(this.secondaryProvider);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        TmmsLogger2.debugTagged("GetLocation", String.format("primary provider is %s, enabled is %s, secondary provider is %s, enabled is %s", this.primaryProvider, Boolean.valueOf(this.primaryEnabled), this.secondaryProvider, Boolean.valueOf(this.secondaryEnabled)));
        TmmsLogger2.debugTagged("GetLocation", "wifi enable: " + ((WifiManager) AppGlobals.appContext.getApplicationContext().getSystemService("wifi")).isWifiEnabled());
        // With no provider enabled, the fallback result is delivered immediately and no timers are
        // scheduled.
        if (!this.primaryEnabled && !this.secondaryEnabled) {
            TmmsLogger2.warnTagged("GetLocation", "no provider enabled");
            deliverLocation(true);
            return;
        }
        this.startTime = System.currentTimeMillis();
        // GPS needs fine permission, other providers coarse. Without the permission no updates are
        // requested, but the provider still counts as enabled, so the timers end the wait.
        if (this.primaryEnabled && ContextColors.checkSelfPermission(this.context, (this.primaryProvider == null || !this.primaryProvider.equals("gps")) ? "android.permission.ACCESS_COARSE_LOCATION" : "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.locationManager.requestLocationUpdates(this.primaryProvider, 0, 0.0f, this.gpsListener);
        }
        if (this.secondaryEnabled && ContextColors.checkSelfPermission(this.context, (this.secondaryProvider == null || !this.secondaryProvider.equals("gps")) ? "android.permission.ACCESS_COARSE_LOCATION" : "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.locationManager.requestLocationUpdates(this.secondaryProvider, 0, 0.0f, this.networkListener);
        }
        this.timer = new Timer();
        // Two timeouts are scheduled; only the second one, flagged true, is the final one.
        this.timer.schedule(new LockScreenTimerTask(this, false), this.firstTimeout);
        this.timer.schedule(new LockScreenTimerTask(this, true), this.secondTimeout);
    }

    /**
     * Results are taken in order: primary fix, secondary fix, newest last-known fix, then an empty
     * placeholder. A non-complete delivery leaves the updates and the thread running.
     */
    public final void deliverLocation(boolean isComplete) {
        Location locationResult;
        if (this.primaryLocation != null) {
            TmmsLogger2.debugTagged("GetLocation", "return primary provider Location");
            locationResult = this.primaryLocation;
        } else if (this.secondaryLocation != null) {
            TmmsLogger2.debugTagged("GetLocation", "return secondary provider Location");
            locationResult = this.secondaryLocation;
        } else if (this.useLastKnown) {
            TmmsLogger2.debugTagged("GetLocation", "prepare last known Location");
            Location lastKnownLocation = null;
            // Starting at Long.MIN_VALUE lets any last-known fix win the first comparison.
            long lastUpdateTime = Long.MIN_VALUE;
            String[] providers = {this.primaryProvider, this.secondaryProvider};
            int length = providers.length;
            for (int i = 0; i < length; i++) {
                String p = providers[i];
                if (p != null) {
                    if (ContextColors.checkSelfPermission(this.context, p.equals("gps") ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        Location location = this.locationManager.getLastKnownLocation(p);
                        if (location != null && location.getTime() > lastUpdateTime) {
                            lastUpdateTime = location.getTime();
                            lastKnownLocation = location;
                        }
                    }
                }
            }
            if (lastKnownLocation != null) {
                TmmsLogger2.debugTagged("GetLocation", "return last known Location");
                locationResult = lastKnownLocation;
            } else {
                TmmsLogger2.debugTagged("GetLocation", "no last known Location");
                TmmsLogger2.debugTagged("GetLocation", "return empty location");
                locationResult = new Location("EMPTY_LOCATION_PROVIDER");
            }
        } else {
            TmmsLogger2.debugTagged("GetLocation", "return empty location");
            locationResult = new Location("EMPTY_LOCATION_PROVIDER");
        }
        getElapsedSeconds();
        this.resultCallback.onLocationUpdate(locationResult, isComplete);
        this.resultCount++;
        if (isComplete) {
            try {
                this.locationManager.removeUpdates(this.gpsListener);
                this.locationManager.removeUpdates(this.networkListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.timer != null) {
                this.timer.cancel();
            }
            // Also routes through the quit override, which restores the GPS toggle.
            quit();
        }
    }

    @Override
    public final boolean quit() {
        if (this.gpsSettingsOpened) {
            openLocationSettings(this.context);
        }
        return super.quit();
    }

    public LocationFetcher() {
        super("LocationHandler");
        this.networkListener = new LocationUpdateListener(this, 0);
        this.gpsListener = new LocationUpdateListener(this, 1);
        this.primaryProvider = "gps";
        this.secondaryProvider = "network";
    }
}
