/*
 * Runs as a WorkManager coroutine worker that, once the EULA has been accepted, asks BillingHelper
 * to recover unhandled purchases under the tag "purchase-recover-worker".
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Success;

import com.pelsavio.tmmssuite.service.PreferenceHelper;

import coroutine.Logger;

import app.core2.AppGlobals;

public final class BillingPurchaseRecoverWorker extends CoroutineWorker {
   @Override
   public final Object doWork(kotlin.coroutines.Continuation<? super androidx.work.ListenableWorker.Result> continuation) {
      // Without EULA acceptance, nothing is recovered.
      if (PreferenceHelper.getInstance(AppGlobals.appContext).getEulaAccepted()) {
         boolean enabled = Logger.enabled;
         // the purchases the store holds for orders not yet confirmed are sent on again
         BillingHelper.recoverUnhandled("purchase-recover-worker");
      }

      // Success is returned whether or not recovery ran, so WorkManager does not retry this run.
      return androidx.work.ListenableWorker.Result.success();
   }

   public BillingPurchaseRecoverWorker(Context context, WorkerParameters workerParams) {
      super(context, workerParams);
   }
}
