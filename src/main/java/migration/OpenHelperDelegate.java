package migration;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pelsavio.billingsecurity.database.EvriVoDataBase_Impl;
import com.pelsavio.tmmssuite.consumer.vpn.provider.VpnDataBase_Impl;
import com.pelsavio.tmmssuite.wifisecurity.internel.database.WifiDataBase_Impl;
import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase_Impl;
import com.pelsavio.tmmssuite.wtp.database.WtpDataBase_Impl;

/**
 * Room's schema delegate of the app's databases (one class for several, chosen by kind): it
 * makes and drops their tables and hands the opened connection to the database.
 * Kinds: 1 pay guard (EvriVoHistory, EvriVoApprovedApp), 5 VPN state (vpn_state), 14 Wi-Fi check (wifi_history,
 * TrustedWifi), 15 fraud buster (smsFma_v3, notiScan_v2), 16 web threat protection (WtpCache,
 * WtpBWList, WtpHistory).
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;
    public final int kind;

    public OpenHelperDelegate(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    private String[] tables() {
        switch (kind) {
            case 1:
                return new String[]{"EvriVoHistory", "EvriVoApprovedApp"};
            case 5:
                return new String[]{"vpn_state"};
            case 14:
                return new String[]{"wifi_history", "TrustedWifi"};
            case 15:
                return new String[]{"smsFma_v3", "notiScan_v2"};
            case 16:
                return new String[]{"WtpCache", "WtpBWList", "WtpHistory"};
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }

    private String[] createStatements() {
        switch (kind) {
            case 1:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `EvriVoHistory` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `WifiStatus` INTEGER NOT NULL, `DeviceStatus` INTEGER NOT NULL, `AppStatus` INTEGER NOT NULL, `OverlayType` INTEGER NOT NULL, `CheckDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `EvriVoApprovedApp` (`_id` TEXT NOT NULL, `AppName` TEXT, `PackageName` TEXT, `ApprovedDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 5:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `vpn_state` (`_id` INTEGER NOT NULL, `connected` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 14:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `wifi_history` (`_id` TEXT NOT NULL, `WifiSSID` TEXT, `WifiSuspicious` INTEGER NOT NULL, `WifiPassword` INTEGER NOT NULL, `WifiIssues` INTEGER NOT NULL, `CheckDate` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `TrustedWifi` (`_id` TEXT NOT NULL, `Bssid` TEXT, `Name` TEXT, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            case 15:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `smsFma_v3` (`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `smsSha1` TEXT NOT NULL, `batchId` INTEGER NOT NULL, `senderId` TEXT NOT NULL, `fmaRes` TEXT NOT NULL, `fbnArbiter` TEXT, `fbnIsSpam` INTEGER NOT NULL, `source` TEXT NOT NULL, `expireDate` INTEGER NOT NULL, `alreadyExposed` INTEGER NOT NULL, `date` INTEGER NOT NULL, `isDetectedBefore` INTEGER NOT NULL)",
                        "CREATE TABLE IF NOT EXISTS `notiScan_v2` (`_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `url` TEXT, `category` INTEGER NOT NULL, `level` INTEGER NOT NULL, `score` INTEGER NOT NULL, `risk` INTEGER NOT NULL, `counted` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL)"};
            case 16:
                return new String[]{
                        "CREATE TABLE IF NOT EXISTS `WtpCache` (`_id` TEXT NOT NULL, `URL` TEXT, `Type` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Level` INTEGER NOT NULL, `Score` INTEGER NOT NULL, `WildcardLevel` INTEGER NOT NULL, `TTL` INTEGER NOT NULL, `DateCreated` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `WtpBWList` (`_id` TEXT NOT NULL, `URL` TEXT, `Name` TEXT, `Type` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
                        "CREATE TABLE IF NOT EXISTS `WtpHistory` (`_id` TEXT NOT NULL, `URL` TEXT, `PkgName` TEXT, `Type` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Level` INTEGER NOT NULL, `DateCreated` INTEGER NOT NULL, `Purged` INTEGER NOT NULL, PRIMARY KEY(`_id`))"};
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : createStatements()) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : tables()) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    /** Hands the opened connection to the database (which also starts its invalidation tracker). */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        switch (kind) {
            case 1:
                EvriVoDataBase_Impl.setDatabase((EvriVoDataBase_Impl) database, db);
                break;
            case 5:
                VpnDataBase_Impl.setDatabase((VpnDataBase_Impl) database, db);
                break;
            case 14:
                WifiDataBase_Impl.setDatabase((WifiDataBase_Impl) database, db);
                break;
            case 15:
                SymeNixDataBase_Impl.setDatabase((SymeNixDataBase_Impl) database, db);
                break;
            case 16:
                WtpDataBase_Impl.setDatabase((WtpDataBase_Impl) database, db);
                break;
            default:
                throw new IllegalArgumentException("no schema for database kind " + kind);
        }
    }
}
