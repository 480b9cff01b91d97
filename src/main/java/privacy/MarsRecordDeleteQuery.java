/*
 * Room shared statement for deleting from mars_record, with the row filter fixed by queryKind at
 * construction.
 */
package privacy;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarsRecordDeleteQuery extends SharedSQLiteStatement {
    public final int queryKind;

    public MarsRecordDeleteQuery(RoomDatabase roomDatabase, int queryKind) {
        super(roomDatabase);
        this.queryKind = queryKind;
    }

    // the statement text is chosen by queryKind
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Kind 0 clears the whole table and binds nothing; 1 matches FilePath, 2 matches
        // PackageName, and any other value matches _id, each binding one argument at index 1.
        switch (this.queryKind) {
            case 0:
                return "DELETE FROM mars_record";
            case 1:
                return "DELETE FROM mars_record where FilePath = ?";
            case 2:
                return "DELETE FROM mars_record where PackageName = ?";
            default:
                return "DELETE FROM mars_record where _id = ?";
        }
    }
}
