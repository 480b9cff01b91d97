package app.wtp;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.cache.entry.BwListEntry;
import app.core2.TmmsLogger2;
import app.fraud.WtpDaoImpl;
import app.fraud.WtpRepository;
import app.urlpattern.PatternStore;
import wtp.WhitelistStore;

/**
 * The model of one URL block or allow list (WtpBWListActivity): its type (the WtpBWList Type
 * column, 2/3 block lists, others allow lists), the rows as live data, and the in-memory patterns
 * the URL check matches (PatternStore, one list per type).
 */
public final class WtpPresenter {
    public final int type;
    public final MutableLiveData<List<BwListEntry>> data = new MutableLiveData<>();
    private volatile List<BwListEntry> current = new ArrayList<>();

    public WtpPresenter(int type) {
        this.type = type;
    }

    /** Reads the rows of this list on the repository executor (after any queued change). */
    public void load() {
        final WtpRepository repository = WhitelistStore.core;
        repository.runOnExecutor(() -> {
            try {
                @SuppressWarnings("unchecked")
                List<BwListEntry> rows = (List<BwListEntry>) repository.getBwListByType(type);
                current = rows;
                data.postValue(rows);
            } catch (RuntimeException e) {
                TmmsLogger2.errorTagged("WtpBWListCache", "load failed: " + e);
            }
        });
    }

    /** Whether the list already holds [url] (as last loaded). */
    public boolean containsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (BwListEntry entry : current) {
            if (url.equalsIgnoreCase(entry.url)) {
                return true;
            }
        }
        return false;
    }

    /** Deletes every row of this list on the repository executor, then reloads. */
    public void deleteAll() {
        final WtpRepository repository = WhitelistStore.core;
        repository.runOnExecutor(() -> {
            WtpDaoImpl dao = (WtpDaoImpl) repository.dao;
            RoomDatabase db = dao.__db;
            db.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = dao.__preparedStmtOfClearBWList.acquire();
            statement.bindLong(1, type);
            db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                dao.__preparedStmtOfClearBWList.release(statement);
            }
        });
        load();
    }

    /** The pattern store the URL check reads (created on first use). */
    public static synchronized PatternStore patternStore() {
        if (PatternStore.instance == null) {
            PatternStore.instance = new PatternStore();
        }
        return PatternStore.instance;
    }

    /** The in-memory patterns of [listType] (an empty list for a type without one). */
    @SuppressWarnings("unchecked")
    public static List<Object> patterns(int listType) {
        List<Object> list = patternStore().getPatterns(listType);
        return list != null ? list : new ArrayList<>();
    }
}
