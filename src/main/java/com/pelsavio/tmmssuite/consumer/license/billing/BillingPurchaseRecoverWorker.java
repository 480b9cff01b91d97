package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.r_2;
import androidx.work.s_2;

import com.pelsavio.tmmssuite.service.PreferenceHelper;

import coroutine.Logger;
import coroutine.PageEvent;

import app.core2.AppGlobals;

public final class BillingPurchaseRecoverWorker extends CoroutineWorker {
   @Override
   public final r_2 a() {
      // Tracking runs only after the EULA is accepted; the work finishes either way.
      if (PreferenceHelper.getInstance(AppGlobals.appContext).getEulaAccepted()) {
         boolean enabled = Logger.enabled;
         PageEvent.trackEvent();
      }

      // Finishes without a retry whether or not tracking ran.
      return s_2.a();
   }

   public BillingPurchaseRecoverWorker(Context context, WorkerParameters workerParams) {
      super(context, workerParams);
   }
}
