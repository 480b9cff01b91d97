/*
 * Room insertion adapter that serves three tables, with kind choosing which one. createQuery
 * supplies the INSERT OR REPLACE SQL, and bind fills its placeholders from one entity. WtpDaoImpl
 * builds one adapter per kind, and InsertTask calls their insert. For each kind, the placeholder
 * order in the query must match the bind indexes.
 */
package app.fraud;

import app.cache.entry.BwListEntry;
import app.cache.entry.CacheEntry;
import app.cache.entry.HistoryEntry;

import androidx.room.EntityInsertionAdapter;

import com.pelsavio.tmmssuite.wtp.database.WtpDataBase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecordInsertAdapter
extends EntityInsertionAdapter {
    /**
     * 0 targets WtpHistory with a HistoryEntry, 1 targets WtpBWList with a BwListEntry, and any
     * other value targets WtpCache with a CacheEntry. createQuery and bind branch on this same
     * value, so the SQL and the bindings agree.
     */
    public final int kind;

    public RecordInsertAdapter(WtpDataBase wtpDataBase, int n) {
        super(wtpDataBase);
        this.kind = n;
    }

    @Override
    public final String createQuery() {
        int n;
        n = this.kind;
        if (n != 0) {
            // For kind 2, n is neither 0 nor 1, so this nine-placeholder cache insert is returned.
            // OR REPLACE makes a row that conflicts on a key replace the stored row instead of
            // failing the insert.
            if (n != 1) return "INSERT OR REPLACE INTO `WtpCache` (`_id`,`URL`,`Type`,`Category`,`Level`,`Score`,`WildcardLevel`,`TTL`,`DateCreated`) VALUES (?,?,?,?,?,?,?,?,?)";
            return "INSERT OR REPLACE INTO `WtpBWList` (`_id`,`URL`,`Name`,`Type`) VALUES (?,?,?,?)";
        }
        return "INSERT OR REPLACE INTO `WtpHistory` (`_id`,`URL`,`PkgName`,`Type`,`Category`,`Level`,`DateCreated`,`Purged`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statementBinder, Object object) {
        switch (this.kind) {
            // The default branch covers kind 2 and any other value outside 0 and 1. Placeholders 1
            // to 9 follow the column list of the WtpCache query.
            default: {
                CacheEntry cacheEntry = (CacheEntry)object;
                String string = cacheEntry.id;
                // The id and URL may be null, and are then stored as SQL NULL.
                if (string == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, string);
                }
                String string2 = cacheEntry.url;
                if (string2 == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, string2);
                }
                statementBinder.bindLong(3, cacheEntry.type);
                statementBinder.bindLong(4, cacheEntry.category);
                statementBinder.bindLong(5, cacheEntry.level);
                statementBinder.bindLong(6, cacheEntry.score);
                // The WildcardLevel column is filled from the entity's flags field.
                statementBinder.bindLong(7, cacheEntry.flags);
                statementBinder.bindLong(8, cacheEntry.timeToLive);
                statementBinder.bindLong(9, cacheEntry.dateCreated);
                return;
            }
            case 1: {
                BwListEntry bwListEntry = (BwListEntry)object;
                String string = bwListEntry.id;
                if (string == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, string);
                }
                String string3 = bwListEntry.url;
                if (string3 == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, string3);
                }
                String string4 = bwListEntry.name;
                if (string4 == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, string4);
                }
                // Type is the fourth and last WtpBWList placeholder, after id, URL and name.
                statementBinder.bindLong(4, bwListEntry.type);
                return;
            }
            // Kind 0 leaves the switch and binds the HistoryEntry below.
            case 0: 
        }
        HistoryEntry historyEntry = (HistoryEntry)object;
        String string = historyEntry.id;
        if (string == null) {
            statementBinder.bindNull(1);
        } else {
            statementBinder.bindString(1, string);
        }
        String string5 = historyEntry.url;
        if (string5 == null) {
            statementBinder.bindNull(2);
        } else {
            statementBinder.bindString(2, string5);
        }
        String string6 = historyEntry.pkg;
        if (string6 == null) {
            statementBinder.bindNull(3);
        } else {
            statementBinder.bindString(3, string6);
        }
        statementBinder.bindLong(4, historyEntry.type);
        statementBinder.bindLong(5, historyEntry.category);
        statementBinder.bindLong(6, historyEntry.level);
        statementBinder.bindLong(7, historyEntry.dateCreated);
        // Purged fills the last of eight placeholders, matching the WtpHistory column list.
        statementBinder.bindLong(8, historyEntry.purged);
    }
}
