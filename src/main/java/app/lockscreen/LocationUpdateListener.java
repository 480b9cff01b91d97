package app.lockscreen;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.core2.TmmsLogger2;

/**
 * kind 0 follows the secondary (network) provider; any other value follows the primary (gps)
 * provider.
 */
public final class LocationUpdateListener implements LocationListener {
    public final int kind;
    public final LocationFetcher owner;

    @Override
    public final void onProviderDisabled(String provider) {
        switch (this.kind) {
            case 0:
                // With the secondary provider off, the fetch finishes now only if the primary is
                // off too; otherwise it waits for the primary.
                this.owner.secondaryEnabled = false;
                if (!this.owner.primaryEnabled) {
                    this.owner.deliverLocation(true);
                    return;
                }
                return;
            default:
                // With the primary provider off, the fetch finishes if the secondary already has a
                // fix or cannot produce one.
                this.owner.primaryEnabled = false;
                if (this.owner.secondaryLocation != null || !this.owner.secondaryEnabled) {
                    this.owner.deliverLocation(true);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        switch (this.kind) {
            case 0:
                long secondaryFetchTime = this.owner.getElapsedSeconds();
                TmmsLogger2.debugTagged("GetLocation", String.format("get [%s] location, cost time:%s s", this.owner.secondaryProvider, secondaryFetchTime));
                this.owner.secondaryLocation = location;
                // Only this listener is removed. The fix is held back while the primary is still
                // enabled, because a primary fix is preferred.
                this.owner.locationManager.removeUpdates(this);
                if (!this.owner.primaryEnabled) {
                    this.owner.deliverLocation(true);
                    return;
                }
                return;
            default:
                long primaryFetchTime = this.owner.getElapsedSeconds();
                TmmsLogger2.debugTagged("GetLocation", String.format("get [%s] location, cost time:%s s", this.owner.primaryProvider, primaryFetchTime));
                this.owner.primaryLocation = location;
                // A primary fix ends the fetch at once, and deliverLocation removes both
                // listeners.
                this.owner.deliverLocation(true);
                return;
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    public LocationUpdateListener(LocationFetcher locationFetcher, int i) {
        this.kind = i;
        this.owner = locationFetcher;
    }
}
