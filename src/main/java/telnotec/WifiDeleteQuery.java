/*
 * A Room shared delete chosen by kind: 0 clears wifi_history, 1 removes history rows with
 * CheckDate before the bound value, 2 clears TrustedWifi, any other deletes one row by Bssid.
 */
package telnotec;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WifiDeleteQuery extends SharedSQLiteStatement {
    public final int kind;

    public WifiDeleteQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM wifi_history";
            case 1:
                return "DELETE FROM wifi_history where CheckDate < ?";
            case 2:
                return "DELETE FROM TrustedWifi";
            default:
                return "DELETE FROM TrustedWifi WHERE Bssid = ?";
        }
    }
}
