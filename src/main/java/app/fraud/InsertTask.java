/*
 * Runnable that writes one entity through the matching insertion adapter of WtpDaoImpl inside a
 * transaction. The kind decides both the adapter and the type that value is cast to.
 * WtpRepository.addBwItem builds it with kind 0, and the adapters' INSERT OR REPLACE SQL comes
 * from RecordInsertAdapter.
 */
package app.fraud;

import androidx.room.RoomDatabase;

import app.cache.entry.BwListEntry;
import app.cache.entry.CacheEntry;
import app.cache.entry.HistoryEntry;

public final class InsertTask
implements Runnable {
    /**
     * 0 inserts a BwListEntry, 1 inserts a CacheEntry, and any other value inserts a HistoryEntry.
     * The value must be of that type, or the cast throws ClassCastException before any transaction
     * starts.
     */
    public final int kind;
    public final WtpRepository repository;
    public final Object value;

    public InsertTask(WtpRepository wtpRepository, Object object, int n) {
        this.kind = n;
        this.repository = wtpRepository;
        this.value = object;
    }

    @Override
    public final void run() {
        int n;
        n = this.kind;
        WtpRepository wtpRepository = this.repository;
        Object object = this.value;
        switch (n) {
            // The default branch is listed first but handles every kind except 0 and 1, so kind 2
            // stores a HistoryEntry.
            default: {
                HistoryEntry historyEntry = (HistoryEntry)object;
                WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
                RoomDatabase roomDatabase = wtpDaoImpl.__db;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    wtpDaoImpl.__insertionAdapterOfHistoryEntry.insert(historyEntry);
                    roomDatabase.setTransactionSuccessful();
                }
                finally {
                    // If the insert threw, setTransactionSuccessful never ran, so ending the
                    // transaction here rolls the insert back.
                    roomDatabase.endTransaction();
                }
                return;
            }
            case 1: {
                CacheEntry cacheEntry = (CacheEntry)object;
                WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
                RoomDatabase roomDatabase = wtpDaoImpl.__db;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    wtpDaoImpl.__insertionAdapterOfCacheEntry.insert(cacheEntry);
                    roomDatabase.setTransactionSuccessful();
                }
                finally {
                    roomDatabase.endTransaction();
                }
                return;
            }
            // Kind 0 leaves the switch without a body and falls through to the BwListEntry insert
            // below it.
            case 0: 
        }
        BwListEntry bwListEntry = (BwListEntry)object;
        WtpDaoImpl wtpDaoImpl = (WtpDaoImpl)wtpRepository.dao;
        RoomDatabase roomDatabase = wtpDaoImpl.__db;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            wtpDaoImpl.__insertionAdapterOfBwListEntry.insert(bwListEntry);
            roomDatabase.setTransactionSuccessful();
        }
        finally {
            roomDatabase.endTransaction();
        }
    }
}
