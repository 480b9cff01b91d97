/*
 * Implements the abstract database. It lazily builds one instance of each DAO, names the three
 * tables for change tracking, and supplies an open helper whose delegate creates, drops, opens and
 * checks the schema at number 104. The creation SQL and the validation column maps describe the
 * same three tables, so they must stay in step with each other and with recreateTables in
 * MarsDataBase. The drop, create and open steps of the delegate also loop over h_4, when it is not
 * null, casting each element to RoomDatabase.Callback. No automatic upgrade objects or specs are
 * reported, and each DAO's required converters are listed by interface.
 */
package com.pelsavio.tmmssuite.scan.database.marsdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import billingdao.BillingAppDao;
import billingdao.BillingAppDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m0.g_2;
import m0.h_2;

import marsdao.PrivacyDao;
import marsdao.PrivacyDao_Impl;
import marsdao.UnknownAppDao;
import marsdao.UnknownAppDao_Impl;

@SuppressWarnings("unchecked")
public final class MarsDataBase_Impl extends MarsDataBase {
  /**
   * These fields are volatile so the unlocked null check in each getter sees a DAO fully published
   * by another thread.
   */
  private volatile PrivacyDao privacyDao;

  private volatile BillingAppDao billingAppDao;

  private volatile UnknownAppDao unknownAppDao;

  /**
   * Double-checked locking: once the DAO is set, the fast path returns without locking. The second
   * check inside synchronized(this) stops two threads that both saw null from each building a
   * PrivacyDao_Impl.
   */
  @Override
  public PrivacyDao getPrivacyDao() {
    if (privacyDao != null) {
      return privacyDao;
    } else {
      synchronized(this) {
        if(privacyDao == null) {
          privacyDao = new PrivacyDao_Impl(this);
        }
        return privacyDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getPrivacyDao, guarding billingAppDao.
   */
  @Override
  public BillingAppDao getBillingAppDao() {
    if (billingAppDao != null) {
      return billingAppDao;
    } else {
      synchronized(this) {
        if(billingAppDao == null) {
          billingAppDao = new BillingAppDao_Impl(this);
        }
        return billingAppDao;
      }
    }
  }

  /**
   * Same double-checked pattern again, guarding unknownAppDao.
   */
  @Override
  public UnknownAppDao getUnknownAppDao() {
    if (unknownAppDao != null) {
      return unknownAppDao;
    } else {
      synchronized(this) {
        if(unknownAppDao == null) {
          unknownAppDao = new UnknownAppDao_Impl(this);
        }
        return unknownAppDao;
      }
    }
  }

  /**
   * Both maps are empty, so the tracker has no shadow or view mappings. The three names must match
   * the table names used in the CREATE statements.
   */
  @Override
  protected InvalidationTracker h() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "mars_record","mars_billing_app","mars_unknown_app");
  }

  @Override
  protected h_2 i(DatabaseConfiguration configuration) {
    // The 104 given to the delegate equals the target number in each upgrade constant of
    // MarsDataBase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(104) {

      @Override
      public void a(g_2 _db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing.
        _db.l("CREATE TABLE IF NOT EXISTS `mars_record` (`_id` TEXT NOT NULL, `PackageName` TEXT, `AppName` TEXT, `FilePath` TEXT, `IsInstalled` INTEGER NOT NULL, `MarsResultCode` INTEGER NOT NULL, `MarsLeak` TEXT, `MarsPrivacyRiskLevel` INTEGER NOT NULL, `VirusName` TEXT, `MarsNewAddLeak` TEXT, `MarsNewAddPrivacyLevel` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.l("CREATE TABLE IF NOT EXISTS `mars_billing_app` (`_id` TEXT NOT NULL, `PackageName` TEXT, `isBilling` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.l("CREATE TABLE IF NOT EXISTS `mars_unknown_app` (`_id` TEXT NOT NULL, `PackageName` TEXT, `isUnkown` INTEGER NOT NULL, `isEverTrust` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // The hash written into room_master_table is the same string passed as the first hash to
        // the RoomOpenHelper constructor below.
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '49c74efbfd90c83baad3ba9e1237e3fa')");
      }

      @Override
      public void b(g_2 _db) {
        // Drops exactly the three tables the create step makes, then calls b on each element of
        // h_4.
        _db.l("DROP TABLE IF EXISTS `mars_record`");
        _db.l("DROP TABLE IF EXISTS `mars_billing_app`");
        _db.l("DROP TABLE IF EXISTS `mars_unknown_app`");
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) h_4.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(g_2 _db) {
        // Calls a on each element of h_4; nothing happens when h_4 is null or empty.
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) h_4.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // a_5 is assigned and w is called before any element of h_4 gets its c call.
        a_5 = _db;
        w(_db);
        if (h_4 != null) {
          for (int _i = 0, _size = h_4.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) h_4.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void f(g_2 _db) {
        k0.c_2.a(_db);
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(g_2 _db) {
        // Tables are checked in order: mars_record, then mars_billing_app, then mars_unknown_app.
        // For each one, an expected description built from its column map and empty key and index
        // sets is compared with the one read from _db. The first mismatch returns false with the
        // table, entity class and both descriptions. Example: if mars_billing_app lacked
        // isBilling, the first check passes and the method returns at the second without reading
        // mars_unknown_app.
        final HashMap<String, k0.g_2.a_2> _columnsMarsRecord = new HashMap<String, k0.g_2.a_2>(11);
        // The map capacity 11 equals the columns put below. The third argument is true exactly for
        // the NOT NULL columns, and only _id has 1 as its fourth argument, the same column named
        // in PRIMARY KEY.
        _columnsMarsRecord.put("_id", new k0.g_2.a_2("_id", "TEXT", true, 1, null, 1));
        _columnsMarsRecord.put("PackageName", new k0.g_2.a_2("PackageName", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("AppName", new k0.g_2.a_2("AppName", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("FilePath", new k0.g_2.a_2("FilePath", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("IsInstalled", new k0.g_2.a_2("IsInstalled", "INTEGER", true, 0, null, 1));
        _columnsMarsRecord.put("MarsResultCode", new k0.g_2.a_2("MarsResultCode", "INTEGER", true, 0, null, 1));
        _columnsMarsRecord.put("MarsLeak", new k0.g_2.a_2("MarsLeak", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("MarsPrivacyRiskLevel", new k0.g_2.a_2("MarsPrivacyRiskLevel", "INTEGER", true, 0, null, 1));
        _columnsMarsRecord.put("VirusName", new k0.g_2.a_2("VirusName", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("MarsNewAddLeak", new k0.g_2.a_2("MarsNewAddLeak", "TEXT", false, 0, null, 1));
        _columnsMarsRecord.put("MarsNewAddPrivacyLevel", new k0.g_2.a_2("MarsNewAddPrivacyLevel", "INTEGER", true, 0, null, 1));
        final HashSet<k0.g_2.b_2> _foreignKeysMarsRecord = new HashSet<k0.g_2.b_2>(0);
        final HashSet<k0.g_2.d_2> _indicesMarsRecord = new HashSet<k0.g_2.d_2>(0);
        final k0.g_2 _infoMarsRecord = new k0.g_2("mars_record", _columnsMarsRecord, _foreignKeysMarsRecord, _indicesMarsRecord);
        final k0.g_2 _existingMarsRecord = k0.g_2.a(_db, "mars_record");
        if (! _infoMarsRecord.equals(_existingMarsRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "mars_record(com.pelsavio.tmmssuite.scan.database.marsdb.privacy.PrivacyEntry).\n"
                  + " Expected:\n" + _infoMarsRecord + "\n"
                  + " Found:\n" + _existingMarsRecord);
        }
        // Same layout for mars_billing_app: capacity 3 for its three columns, with _id again the
        // only column having 1 as fourth argument.
        final HashMap<String, k0.g_2.a_2> _columnsMarsBillingApp = new HashMap<String, k0.g_2.a_2>(3);
        _columnsMarsBillingApp.put("_id", new k0.g_2.a_2("_id", "TEXT", true, 1, null, 1));
        _columnsMarsBillingApp.put("PackageName", new k0.g_2.a_2("PackageName", "TEXT", false, 0, null, 1));
        _columnsMarsBillingApp.put("isBilling", new k0.g_2.a_2("isBilling", "INTEGER", true, 0, null, 1));
        final HashSet<k0.g_2.b_2> _foreignKeysMarsBillingApp = new HashSet<k0.g_2.b_2>(0);
        final HashSet<k0.g_2.d_2> _indicesMarsBillingApp = new HashSet<k0.g_2.d_2>(0);
        final k0.g_2 _infoMarsBillingApp = new k0.g_2("mars_billing_app", _columnsMarsBillingApp, _foreignKeysMarsBillingApp, _indicesMarsBillingApp);
        final k0.g_2 _existingMarsBillingApp = k0.g_2.a(_db, "mars_billing_app");
        if (! _infoMarsBillingApp.equals(_existingMarsBillingApp)) {
          return new RoomOpenHelper.ValidationResult(false, "mars_billing_app(com.pelsavio.tmmssuite.scan.database.marsdb.billing.BillingAppEntry).\n"
                  + " Expected:\n" + _infoMarsBillingApp + "\n"
                  + " Found:\n" + _existingMarsBillingApp);
        }
        // Four columns for mars_unknown_app, keeping the spelling isUnkown used in every CREATE
        // statement, because a different spelling would fail this comparison.
        final HashMap<String, k0.g_2.a_2> _columnsMarsUnknownApp = new HashMap<String, k0.g_2.a_2>(4);
        _columnsMarsUnknownApp.put("_id", new k0.g_2.a_2("_id", "TEXT", true, 1, null, 1));
        _columnsMarsUnknownApp.put("PackageName", new k0.g_2.a_2("PackageName", "TEXT", false, 0, null, 1));
        _columnsMarsUnknownApp.put("isUnkown", new k0.g_2.a_2("isUnkown", "INTEGER", true, 0, null, 1));
        _columnsMarsUnknownApp.put("isEverTrust", new k0.g_2.a_2("isEverTrust", "INTEGER", true, 0, null, 1));
        final HashSet<k0.g_2.b_2> _foreignKeysMarsUnknownApp = new HashSet<k0.g_2.b_2>(0);
        final HashSet<k0.g_2.d_2> _indicesMarsUnknownApp = new HashSet<k0.g_2.d_2>(0);
        final k0.g_2 _infoMarsUnknownApp = new k0.g_2("mars_unknown_app", _columnsMarsUnknownApp, _foreignKeysMarsUnknownApp, _indicesMarsUnknownApp);
        final k0.g_2 _existingMarsUnknownApp = k0.g_2.a(_db, "mars_unknown_app");
        if (! _infoMarsUnknownApp.equals(_existingMarsUnknownApp)) {
          return new RoomOpenHelper.ValidationResult(false, "mars_unknown_app(com.pelsavio.tmmssuite.scan.database.marsdb.billing.UnknownAppEntry).\n"
                  + " Expected:\n" + _infoMarsUnknownApp + "\n"
                  + " Found:\n" + _existingMarsUnknownApp);
        }
        // Reached only when all three tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "49c74efbfd90c83baad3ba9e1237e3fa", "8a41269ceb0faadc4f9e7095e05d17fe");
    // This chain is the only place _openCallback is handed on, so it is how the delegate overrides
    // above reach the returned helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final h_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<j0.b_2> k(
      Map<Class<? extends j0.a_2>, j0.a_2> autoMigrationSpecs) {
    // The list is empty and fixed-size, and the given map is not read. Upgrade paths come only
    // from the constants passed in MarsDataBase.getInstance.
    return Arrays.asList(new j0.b_2[0]);
  }

  @Override
  public Set<Class<? extends j0.a_2>> p() {
    // A new empty set is built on each call.
    final HashSet<Class<? extends j0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends j0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    // Maps each of the three DAO interfaces returned by the getters to the converter list its
    // implementation class reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BillingAppDao.class, BillingAppDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrivacyDao.class, PrivacyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnknownAppDao.class, UnknownAppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
