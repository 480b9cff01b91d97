/*
 * Records a scanned file as an approved entry with type 2, the file counterpart of the app insert
 * in the same package. It asks the DAO's findEntry for a stored item by file path and reuses that
 * item's id or makes a random UUID. It then builds a TrustAppItem from the captured fields,
 * inserts it, posts a ScanTrustEvent carrying the path and logs the path.
 */
package app.lock.gateway;

import continuation.Continuation2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.coroutine.ActivateEvent;
import app.scan.entry.TrustAppItem;
import functions.SuspendFunction2;
import coroutine.SuspendLambda;
import app.core2.AppLogger;
import runtime.UnitValue;
import app.scanevent.ScanTrustEvent;

import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

public final class InsertFileItem extends SuspendLambda implements SuspendFunction2 {
   public final String appName;
   public final String behaviorLeak;
   public final AppLockGateway dataHolder;
   public final String filePath;
   public final String marsLeak;
   public final String packageName;
   public final int riskLevel;
   public final String virusName;

   public InsertFileItem(AppLockGateway gateway, String filePath, String packageName, String appName, String marsLeak, int riskLevel, String behaviorLeak, String virusName, Continuation2 continuation) {
      super(2, continuation);
      this.dataHolder = gateway;
      this.filePath = filePath;
      this.packageName = packageName;
      this.appName = appName;
      this.marsLeak = marsLeak;
      this.riskLevel = riskLevel;
      this.behaviorLeak = behaviorLeak;
      this.virusName = virusName;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 continuation) {
      return new InsertFileItem(this.dataHolder, this.filePath, this.packageName, this.appName, this.marsLeak, this.riskLevel, this.behaviorLeak, this.virusName, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Same pattern as the app variant: a fresh copy runs its body at once and unit is returned.
      InsertFileItem task = (InsertFileItem)this.create((CoroutineScope)scope, (Continuation2)continuation);
      UnitValue unit = UnitValue.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ActivateEvent.throwOnFailure(result);
      AppLockGateway gateway = this.dataHolder;
      PermissionAlertBinding dao = gateway.getManager();
      String filePath = this.filePath;
      TrustAppItem existing = dao.findEntry(filePath);
      String id;
      if (existing != null) {
         id = existing.id;
      } else {
         id = null;
      }

      // Reusing the id found by path keeps one key per file across repeated inserts. A missing row
      // or a null id gets a new UUID.
      if (id == null) {
         id = UUID.randomUUID().toString();
         com.google.gson.internal.bind.RuntimeHelpers.i(id, "randomUUID().toString()");
      }

      String packageName = this.packageName;
      String appName = this.appName;
      String marsLeak = this.marsLeak;
      // type 2 marks file entries
      TrustAppItem item = new TrustAppItem(id, packageName == null ? "" : packageName, appName == null ? "" : appName, 0, "", this.filePath,
            marsLeak == null ? "" : marsLeak, this.riskLevel, "", 0, 2, this.behaviorLeak, this.virusName);
      gateway.getManager().insert(item);
      EventBus.postOnIo(CoroutineJobs.getEventBus(), new ScanTrustEvent(filePath, null));
      AppLogger.debugTagged("ScanTrustRepository", "insert file item: " + filePath);
      return UnitValue.INSTANCE;
   }
}
