package app.background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.notification.db.NotificationRecord;
import app.scan.entry.ScanRecord;
import app.scan.entry.VirusEntry;
import jd.usage.ScanUsageRecord;

/**
 * The insert adapter several DAOs share; kind picks the table and the entity written (each row
 * replaces the one with the same primary key):
 * 10 = notification_history (NotificationRecord), 27 = detected (VirusEntry),
 * 23 = scan_history (ScanRecord), 13 = scan_usage (ScanUsageRecord).
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public InsertionAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 10:
                return "INSERT OR REPLACE INTO `notification_history` (`notificationId`,`notiIcon`,`notiTitle`,`notiContent`,`titleRaw`,`contentRaw`,`needConcatTitle`,`needConcatContent`,`titleConcatJson`,`contentConcatJson`,`intentURI`,`intentType`,`unread`,`clickable`,`category`,`date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 27:
                return "INSERT OR REPLACE INTO `detected` (`_id`,`malwareInfo`,`malwarePackageName`,`scanResultType`,`scanResultDetail`,`behaviorBitmap`) VALUES (?,?,?,?,?,?)";
            case 23:
                return "INSERT OR REPLACE INTO `scan_history` (`_id`,`PackageName`,`AppName`,`FileLocate`,`ScanTime`,`AppType`,`ScanType`,`MarsLeak`,`MarsPrivacyRiskLevel`,`VirusName`,`MarsNewAddLeak`,`MarsNewAddPrivacyLevel`,`Purged`,`BehaviorLeak`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `scan_usage` (`_id`,`ScanCount`,`Concerns`,`HighRiskConcerns`,`Fixed`,`ScanTime`,`Type`) VALUES (?,?,?,?,?,?,?)";
            default:
                throw new IllegalStateException("no insert for kind " + kind);
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 10: {
                NotificationRecord r = (NotificationRecord) entity;
                statement.bindLong(1, r.id);
                text(statement, 2, r.notiIcon);
                text(statement, 3, r.notiTitle);
                text(statement, 4, r.notiContent);
                statement.bindLong(5, r.titleRaw ? 1 : 0);
                statement.bindLong(6, r.contentRaw ? 1 : 0);
                statement.bindLong(7, r.needConcatTitle ? 1 : 0);
                statement.bindLong(8, r.needConcatContent ? 1 : 0);
                text(statement, 9, r.titleConcatJson);
                text(statement, 10, r.contentConcatJson);
                text(statement, 11, r.intentURI);
                statement.bindLong(12, r.intentType);
                statement.bindLong(13, r.unread ? 1 : 0);
                statement.bindLong(14, r.clickable ? 1 : 0);
                statement.bindLong(15, r.category);
                statement.bindLong(16, r.date);
                return;
            }
            case 27: {
                VirusEntry v = (VirusEntry) entity;
                text(statement, 1, v.id);
                text(statement, 2, v.virusInfo);
                text(statement, 3, v.pkgName);
                statement.bindLong(4, v.scanFileType);
                text(statement, 5, v.scanResultDetail);
                text(statement, 6, v.behaviorBitmap);
                return;
            }
            case 23: {
                ScanRecord s = (ScanRecord) entity;
                text(statement, 1, s.id);
                text(statement, 2, s.pkgName);
                text(statement, 3, s.appName);
                text(statement, 4, s.filePath);
                statement.bindLong(5, s.timestamp);
                statement.bindLong(6, s.scanType);
                statement.bindLong(7, s.scanMode);
                text(statement, 8, s.resultDetail);
                statement.bindLong(9, s.riskLevel);
                text(statement, 10, s.virusName);
                text(statement, 11, s.extraInfo);
                statement.bindLong(12, s.resultCode);
                statement.bindLong(13, s.riskCount);
                text(statement, 14, s.leakBitmap);
                return;
            }
            case 13: {
                ScanUsageRecord u = (ScanUsageRecord) entity;
                text(statement, 1, u.uuid);
                statement.bindLong(2, u.scanCount);
                statement.bindLong(3, u.concerns);
                statement.bindLong(4, u.highRiskConcerns);
                statement.bindLong(5, u.fixed);
                statement.bindLong(6, u.scanTime);
                text(statement, 7, u.type);
                return;
            }
            default:
                throw new IllegalStateException("no insert for kind " + kind);
        }
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
