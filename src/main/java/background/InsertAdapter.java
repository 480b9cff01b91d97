package background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.scan.entry.MdmTrustEntry;
import app.scan.entry.PrivacyEntry;
import app.scan.entry.TrustAppItem;

/**
 * Inserts (or replaces) the rows of the scan database's trust tables, told apart by kind:
 * 22 a mars_record row (PrivacyEntry), 24 an mdm_approved_list row (MdmTrustEntry),
 * 25 a privacy_approved_list row (TrustAppItem).
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public InsertAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 22:
                return "INSERT OR REPLACE INTO `mars_record` (`_id`,`PackageName`,`AppName`,`FilePath`,`IsInstalled`,`MarsResultCode`,"
                        + "`MarsLeak`,`MarsPrivacyRiskLevel`,`VirusName`,`MarsNewAddLeak`,`MarsNewAddPrivacyLevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            case 24:
                return "INSERT OR REPLACE INTO `mdm_approved_list` (`_id`,`PackageName`,`CertHash`,`VersionCode`) VALUES (?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `privacy_approved_list` (`_id`,`PackageName`,`AppName`,`VersionCode`,`VersionName`,`FileLocate`,"
                        + "`MarsLeak`,`MarsPrivacyRiskLevel`,`MarsNewAddLeak`,`MarsNewAddPrivacyLevel`,`Type`,`MarsBehaviorLeak`,`VirusName`) "
                        + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 22: {
                PrivacyEntry entry = (PrivacyEntry) entity;
                text(statement, 1, entry.id);
                text(statement, 2, entry.pkgName);
                text(statement, 3, entry.appName);
                text(statement, 4, entry.filePath);
                statement.bindLong(5, entry.installType);
                statement.bindLong(6, entry.resultCode);
                text(statement, 7, entry.marsLeak);
                statement.bindLong(8, entry.privacyRiskLevel);
                text(statement, 9, entry.virusName);
                text(statement, 10, entry.newAddLeak);
                statement.bindLong(11, entry.newAddPrivacyLevel);
                return;
            }
            case 24: {
                MdmTrustEntry entry = (MdmTrustEntry) entity;
                text(statement, 1, entry.id);
                text(statement, 2, entry.pkgName);
                text(statement, 3, entry.cert);
                statement.bindLong(4, entry.version);
                return;
            }
            default: {
                TrustAppItem item = (TrustAppItem) entity;
                text(statement, 1, item.id);
                text(statement, 2, item.packageName);
                text(statement, 3, item.appName);
                statement.bindLong(4, item.versionCode);
                text(statement, 5, item.versionName);
                text(statement, 6, item.filePath);
                text(statement, 7, item.leakBits);
                statement.bindLong(8, item.riskLevel);
                text(statement, 9, item.newAddLeakBits);
                statement.bindLong(10, item.newAddLeakLevel);
                statement.bindLong(11, item.fileType);
                text(statement, 12, item.behaviorBits);
                text(statement, 13, item.virusName);
            }
        }
    }
}
