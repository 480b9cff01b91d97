/*
 * Immutable result of a location lookup. The constructor passes the location to RuntimeHelpers.j
 * with its parameter name before storing it, and stores the message, name, error and sync flag as
 * given.
 */
package app.common2;

import android.location.Location;

public final class LocationReport {
    public final Location location;
    public final String message;
    public final String name;
    public final String error;
    public final boolean syncAvailable;

    public LocationReport(final Location location, final String message, final String name, final String error, final boolean syncAvailable) {
        com.google.gson.internal.bind.RuntimeHelpers.j(location, "location");
        this.location = location;
        this.message = message;
        this.name = name;
        this.error = error;
        this.syncAvailable = syncAvailable;
    }
}
