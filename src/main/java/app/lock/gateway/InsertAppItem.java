/*
 * Records an installed app as an approved entry in the privacy_approved_list table and announces
 * the change. The coroutine body does a Room query and then an insert. It looks up a row with the
 * same package name, version code and type 1, then keeps that row's id or makes a fresh random
 * UUID. It builds a TrustAppItem from the captured arguments, replacing nulls with empty strings
 * or zero, and hands it to the DAO's insert. After the write it posts a ScanTrustEvent carrying
 * the package name on the event bus and logs the file location and version name.
 */
package app.lock.gateway;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.SharedHelpers;

import continuation.Continuation2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.coroutine.ActivateEvent;
import dbutil.CursorColumns;
import app.scan.entry.TrustAppItem;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;
import runtime.UnitValue;
import app.scanevent.ScanTrustEvent;

import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body with arity 2 (scope and continuation). Each argument is captured in a final field
 * so that create can rebuild an identical instance bound to a new continuation.
 */
public final class InsertAppItem extends SuspendLambda implements SuspendFunction2 {
   public final String appName;
   public final String behaviorLeak;
   public final AppLockGateway dataHolder;
   public final String fileLocate;
   public final String marsLeak;
   public final String packageName;
   public final Integer privacyRiskLevel;
   public final String virusName;
   public final String versionName;
   public final Integer versionCode;

   public InsertAppItem(AppLockGateway gateway, String packageName, Integer versionCode, String appName, String versionName, String fileLocate, String marsLeak, Integer privacyRiskLevel, String behaviorLeak, String virusName, Continuation2 continuation) {
      super(2, continuation);
      this.dataHolder = gateway;
      this.packageName = packageName;
      this.versionCode = versionCode;
      this.appName = appName;
      this.versionName = versionName;
      this.fileLocate = fileLocate;
      this.marsLeak = marsLeak;
      this.privacyRiskLevel = privacyRiskLevel;
      this.behaviorLeak = behaviorLeak;
      this.virusName = virusName;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 continuation) {
      return new InsertAppItem(this.dataHolder, this.packageName, this.versionCode, this.appName, this.versionName, this.fileLocate, this.marsLeak, this.privacyRiskLevel, this.behaviorLeak, this.virusName, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Builds a fresh copy bound to the given continuation and runs its body on the calling
      // thread. The body has no suspension points, so the unit value is the result.
      InsertAppItem task = (InsertAppItem)this.create((CoroutineScope)scope, (Continuation2)continuation);
      UnitValue unit = UnitValue.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ActivateEvent.throwOnFailure(result);
      AppLockGateway gateway = this.dataHolder;
      PermissionAlertBinding dao = gateway.getManager();
      Integer versionCode = this.versionCode;
      // A null version code is looked up as 0. The new item stores the same 0 at the end, so a
      // later call with null finds that row again.
      int versionCodeValue = versionCode != null ? versionCode.intValue() : 0;
      // Matches on all three columns. Only the first matching row is read below, so any further
      // matches are ignored.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
            "SELECT * from privacy_approved_list where PackageName = ? and VersionCode = ? and Type = ?", 3);
      String packageName = this.packageName;
      if (packageName == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, packageName);
      }
      query.bindLong(2, versionCodeValue);
      // type 1 marks app entries
      query.bindLong(3, 1);
      ((RoomDatabase)dao.database).assertNotSuspendingTransaction();
      // Runs the query on the calling thread and yields a cursor. The finally block closes the
      // cursor and releases the query object back to Room even if column lookup or reading throws.
      Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase)dao.database, query, false);
      TrustAppItem existing;
      try {
         // Column indices are resolved by name once before reading, so the code does not depend on
         // the column order of SELECT *.
         int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
         int packageNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "PackageName");
         int appNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "AppName");
         int versionCodeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "VersionCode");
         int versionNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "VersionName");
         int fileLocateIndex = CursorColumns.getColumnIndexOrThrow(cursor, "FileLocate");
         int marsLeakIndex = CursorColumns.getColumnIndexOrThrow(cursor, "MarsLeak");
         int riskLevelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "MarsPrivacyRiskLevel");
         int newAddLeakIndex = CursorColumns.getColumnIndexOrThrow(cursor, "MarsNewAddLeak");
         int newAddLevelIndex = CursorColumns.getColumnIndexOrThrow(cursor, "MarsNewAddPrivacyLevel");
         int typeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Type");
         int behaviorLeakIndex = CursorColumns.getColumnIndexOrThrow(cursor, "MarsBehaviorLeak");
         int virusNameIndex = CursorColumns.getColumnIndexOrThrow(cursor, "VirusName");
         if (cursor.moveToFirst()) {
            String rowId = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
            String rowPackageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
            String rowAppName = cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex);
            int rowVersionCode = cursor.getInt(versionCodeIndex);
            String rowVersionName = cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex);
            String rowFileLocate = cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex);
            String rowMarsLeak = cursor.isNull(marsLeakIndex) ? null : cursor.getString(marsLeakIndex);
            int rowRiskLevel = cursor.getInt(riskLevelIndex);
            String rowNewAddLeak = cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex);
            int rowNewAddLevel = cursor.getInt(newAddLevelIndex);
            int rowType = cursor.getInt(typeIndex);
            String rowBehaviorLeak = cursor.isNull(behaviorLeakIndex) ? null : cursor.getString(behaviorLeakIndex);
            String rowVirusName = cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex);
            // Rebuilds the stored row in full, though only its id is used afterwards.
            existing = new TrustAppItem(rowId, rowPackageName, rowAppName, rowVersionCode, rowVersionName, rowFileLocate, rowMarsLeak, rowRiskLevel, rowNewAddLeak, rowNewAddLevel, rowType, rowBehaviorLeak, rowVirusName);
         } else {
            existing = null;
         }
      } finally {
         cursor.close();
         query.release();
      }

      String id;
      if (existing != null) {
         id = existing.id;
      } else {
         id = null;
      }

      // A missing row, or a row with a null id, gets a new random UUID. Otherwise the stored id is
      // reused, so the entry keeps the same key across repeated inserts for one package, version
      // and type.
      if (id == null) {
         id = UUID.randomUUID().toString();
         com.google.gson.internal.bind.RuntimeHelpers.i(id, "randomUUID().toString()");
      }

      String appName = this.appName;
      String marsLeak = this.marsLeak;
      Integer privacyRiskLevel = this.privacyRiskLevel;
      // Nulls become "" for package, app name and leak text, and 0 for version code and risk
      // level. The two new-add fields are reset to "" and 0, and the type is set to 1. Version
      // name, file location, behavior leak and virus name pass through as given, null included.
      TrustAppItem item = new TrustAppItem(id, packageName == null ? "" : packageName, appName == null ? "" : appName, versionCode != null ? versionCode.intValue() : 0, this.versionName, this.fileLocate,
            marsLeak == null ? "" : marsLeak, privacyRiskLevel != null ? privacyRiskLevel.intValue() : 0, "", 0, 1, this.behaviorLeak, this.virusName);
      gateway.getManager().insert(item);
      // Posted only after the insert. The first event argument is null and the second is the raw
      // package name, which may still be null; the file variant sets only the first.
      EventBus.postOnIo(CoroutineJobs.getEventBus(), new ScanTrustEvent(null, packageName));
      SharedHelpers.v(new StringBuilder("insert app item:").append(this.fileLocate).append("; versionName:"), this.versionName, "ScanTrustRepository");
      return UnitValue.INSTANCE;
   }
}
