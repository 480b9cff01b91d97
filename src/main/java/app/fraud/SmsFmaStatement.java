/*
 * Supplies the SQL for the two pooled write statements of SmsFmaDao, chosen by the type fixed at
 * construction.
 */
package app.fraud;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;

public final class SmsFmaStatement extends SharedSQLiteStatement {
    public final int queryType;
    
    public SmsFmaStatement(SymeNixDataBase symeNixDataBase, int type) {
        super(symeNixDataBase);
        this.queryType = type;
    }

    @Override
    public final String createQuery() {
        // Any non-zero type yields the delete, and only 0 yields the update.
        if (queryType != 0) {
            return "DELETE FROM smsFma_v3 WHERE date <?";

        }
        return "UPDATE smsFma_v3 SET alreadyExposed = ? where smsSha1 = ?";
    }
}
