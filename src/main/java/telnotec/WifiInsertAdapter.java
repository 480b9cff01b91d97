/*
 * Room insert adapter for both Wi-Fi tables, chosen by kind: 0 writes wifi_history from a
 * WifiEntry, and any other kind writes TrustedWifi from an Entry. createQuery gives the INSERT OR
 * REPLACE SQL, and bind fills its placeholders in that column order.
 */
package telnotec;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.wifi3.Entry;
import app.wifi3.WifiEntry;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class WifiInsertAdapter extends EntityInsertionAdapter {
    public final int kind;

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The entity must match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                WifiEntry wifiEntry = (WifiEntry) entity;
                String id = wifiEntry.id;
                // Null strings need bindNull, as bindString does not accept null.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String ssid = wifiEntry.ssid;
                if (ssid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, ssid);
                }
                // Placeholders 3 to 6 follow WifiSuspicious, WifiPassword, WifiIssues and
                // CheckDate in the SQL, so the order here must match it.
                statement.bindLong(3, wifiEntry.suspicious);
                statement.bindLong(4, wifiEntry.password);
                statement.bindLong(5, wifiEntry.issues);
                statement.bindLong(6, wifiEntry.checkDate);
                return;
            default:
                Entry trustedWifi = (Entry) entity;
                String trustedId = trustedWifi.id;
                if (trustedId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, trustedId);
                }
                String bssid = trustedWifi.bssid;
                if (bssid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bssid);
                }
                String name = trustedWifi.name;
                if (name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, name);
                }
                // The fourth placeholder is DateCreated.
                statement.bindLong(4, trustedWifi.dateCreated);
                return;
        }
    }

    public WifiInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // A row with the same _id is replaced instead of causing a constraint error.
                return "INSERT OR REPLACE INTO `wifi_history` (`_id`,`WifiSSID`,`WifiSuspicious`,`WifiPassword`,`WifiIssues`,`CheckDate`) VALUES (?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `TrustedWifi` (`_id`,`Bssid`,`Name`,`DateCreated`) VALUES (?,?,?,?)";
        }
    }
}
