package com.pelsavio.tmmssuite.wifisecurity.internel.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import dbmigration.VersionMigration;

import roomhelper.DatabaseMigration;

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
   * Two migration objects, built with source versions 20 and 21, kept as shared constants.
   */
  public static final VersionMigration migration20to21 = new VersionMigration(20, 0);
  public static final DatabaseMigration migration21to22 = new DatabaseMigration(21, 0);
}
