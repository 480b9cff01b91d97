package com.pelsavio.tmmssuite.wifisecurity.internel.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;

import app.migration.AppDatabaseMigrations;

import telnotec.WifiDao;

/**
 * Room reaches this database only through the generated subclass, which supplies the open helper,
 * invalidation tracking and the DAO.
 */
public abstract class WifiDataBase extends RoomDatabase {

  public static volatile WifiDataBase instance = null;
  public abstract WifiDao wifiDao();
  public static Context appContext = null;

  /**
   * The schema is at version 2 (OpenHelperDelegate kind 14). The one upgrade, 1 to 2, is
   * AppDatabaseMigrations step 21: it creates TrustedWifi and moves the trusted networks over
   * from the old database. Both names (ViewFinder adds both) are that migration.
   */
  public static final Migration migration20to21 = new AppDatabaseMigrations(21, 0);
  public static final Migration migration21to22 = migration20to21;
}
