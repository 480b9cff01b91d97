/*
 * Supplies the SQL text for a Room SharedSQLiteStatement on the CallHistory table, picked by
 * queryType: 0 to 5 are fixed updates and deletes, and any other value trims the table.
 */
package app.calldb;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.callblock.database.CallDataBase;

public final class CallHistoryQuery extends SharedSQLiteStatement {
    public final int queryType;

    public CallHistoryQuery(CallDataBase callDataBase, int i) {
        super(callDataBase);
        this.queryType = i;
    }

    @Override
    public final String createQuery() {
        switch (this.queryType) {
            case 0:
                return "UPDATE CallHistory SET Type = ? WHERE URI = ?";
            case 1:
                return "UPDATE CallHistory SET Date = ? WHERE URI = ?";
            case 2:
                return "UPDATE CallHistory SET Purged = 1";
            case 3:
                return "UPDATE CallHistory SET Purged = 1 WHERE URI = ?";
            case 4:
                return "DELETE FROM CallHistory WHERE URI = ?";
            case 5:
                return "DELETE FROM CallHistory WHERE Date <?";
            default:
                // Keeps only the newest rows: with 50 bound as the limit, every row whose URI is
                // outside the 50 latest by Date is deleted, while older rows sharing a kept URI
                // stay.
                return "DELETE FROM CallHistory WHERE URI NOT IN (SELECT URI FROM CallHistory ORDER BY Date DESC LIMIT ? )";
        }
    }
}
