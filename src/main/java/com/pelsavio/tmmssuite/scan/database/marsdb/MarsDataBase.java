/*
 * Keeps one shared Room database for the three app-scan result tables, built lazily under a static
 * lock by getInstance. The builder chain passes four upgrade constants. Each constant logs its
 * starting number and calls recreateTables, so every listed upgrade path ends with empty tables of
 * one fixed column layout. The three abstract getters return the DAO objects, and
 * MarsDataBase_Impl implements them.
 */
package com.pelsavio.tmmssuite.scan.database.marsdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import billingdao.BillingAppDao;

import com.pelsavio.android.base.log.Logger;

import m0.g_2;

import marsdao.PrivacyDao;
import marsdao.UnknownAppDao;

public abstract class MarsDataBase extends RoomDatabase {
    private static final String TAG = "MarsDataBase";

    private static MarsDataBase instance;
    private static final Object lock = new Object();

    public abstract PrivacyDao getPrivacyDao();

    public abstract BillingAppDao getBillingAppDao();

    public abstract UnknownAppDao getUnknownAppDao();

    /**
     * Every call takes the lock, including calls after the instance exists, so two threads calling
     * at the same moment cannot build two databases. The application context is stored rather than
     * the caller's, so the singleton does not keep a short-lived caller context alive.
     */
    public static MarsDataBase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The four upgrade constants declared below are all passed together in one call of
                // this chain, and the database file name is fixed as marsresult.db.
                instance = Room.a(
                        context.getApplicationContext(),
                        MarsDataBase.class,
                        "marsresult.db")
                        .f()
                        .b(MIGRATION_7_104, MIGRATION_8_104, MIGRATION_9_104, MIGRATION_103_104)
                        .d();
            }
            return instance;
        }

    }

    // Upgrading from an older schema discards the stored results and recreates all tables.
    private static void recreateTables(m0.g_2 database) {
        // The drops must come first, because the CREATE TABLE statements below have no IF NOT
        // EXISTS and would fail on a table left from the old schema.
        database.l("DROP TABLE IF EXISTS mars_record");
        database.l("DROP TABLE IF EXISTS mars_billing_app");
        database.l("DROP TABLE IF EXISTS mars_unknown_app");
        // These column lists must stay identical to the CREATE statements and validation maps in
        // MarsDataBase_Impl. Otherwise the recreated tables differ from what the validation step
        // compares against.
        String privacyCreateSql = "CREATE TABLE mars_record "
                + "(_id TEXT NOT NULL, "
                + "PackageName TEXT, "
                + "AppName TEXT, "
                + "FilePath TEXT, "
                + "IsInstalled INTEGER NOT NULL, "
                + "MarsResultCode INTEGER NOT NULL, "
                + "MarsLeak TEXT, "
                + "MarsPrivacyRiskLevel INTEGER NOT NULL, "
                + "VirusName TEXT, "
                + "MarsNewAddLeak TEXT, "
                + "MarsNewAddPrivacyLevel INTEGER NOT NULL, "
                + "PRIMARY KEY(_id))";
        database.l(privacyCreateSql);

        String billingAppCreateSql = "CREATE TABLE mars_billing_app "
                + "(_id TEXT NOT NULL, "
                + "PackageName TEXT, "
                + "isBilling INTEGER NOT NULL, "
                + "PRIMARY KEY(_id))";
        database.l(billingAppCreateSql);
        String unknownAppCreateSql = "CREATE TABLE mars_unknown_app "
                + "(_id TEXT NOT NULL, "
                + "PackageName TEXT, "
                + "isUnkown INTEGER NOT NULL, "
                + "isEverTrust INTEGER NOT NULL, "
                + "PRIMARY KEY(_id))";

        database.l(unknownAppCreateSql);
    }

    /**
     * The four constants differ only in their first number and log text. Upgrading from 7, 8, 9 or
     * 103 keeps none of the earlier rows.
     */
    private static final j0.b_2 MIGRATION_7_104 = new j0.b_2(7, 104) {
        @Override
        public void a(m0.g_2 database) {
            Logger.log(TAG, "7 mars db upgrade...");
            recreateTables(database);
        }
    };
    private static final j0.b_2 MIGRATION_8_104 = new j0.b_2(8, 104) {
        @Override
        public void a(m0.g_2 database) {
            Logger.log(TAG, "8 mars db upgrade...");
            recreateTables(database);
        }
    };
    private static final j0.b_2 MIGRATION_9_104 = new j0.b_2(9, 104) {
        @Override
        public void a(m0.g_2 database) {
            Logger.log(TAG, "9 mars db upgrade...");
            recreateTables(database);
        }
    };

    private static final j0.b_2 MIGRATION_103_104 = new j0.b_2(103, 104) {
        @Override
        public void a(m0.g_2 database) {
            Logger.log(TAG, "103 mars db upgrade...");
            recreateTables(database);
        }
    };
}
