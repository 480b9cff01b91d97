package app.evrivo.db;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.billingsecurity.database.EvriVoDataBase;

/**
 * Room statement shared by the history DAO; the variant chosen at construction fixes which SQL
 * this instance compiles.
 */
public final class HistoryDeleteStatement extends SharedSQLiteStatement {
    public final int variant;

    public HistoryDeleteStatement(final EvriVoDataBase evriVoDataBase, final int variant) {
        super(evriVoDataBase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        // variant 0 clears the table, any other variant deletes rows older than the bound date
        return switch (this.variant) {
            case 0 -> "DELETE FROM EvriVoHistory";
            default -> "DELETE FROM EvriVoHistory where CheckDate < ?";
        };
    }
}
