/*
 * Handles license broadcasts. On a SetLicenseRequest success it unpacks the JobResult and logs the
 * order ID; when a license status came back, it also shows a long toast and records an activation
 * login for telemetry. A SetLicenseRequest error is logged, IAPUnCompleted is accepted silently,
 * and any other action is logged as unexpected.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import app.coroutine.AppScope;

import app.core2.TmmsLogger2;

public class BillingReceiver extends BroadcastReceiver {
   public static final String TAG = AppScope.tagFor(BillingReceiver.class);

   @Override
   public final void onReceive(Context context, Intent intent) {
      // A null context, intent or action ends handling with no log.
      if (context != null && intent != null) {
         if (intent.getAction() != null) {
            String action = intent.getAction();
            String msg = "receive broadcast: " + intent.getAction();
            TmmsLogger2.infoTagged(TAG, msg);
            if ("com.pelsavio.tmmssuite.SetLicenseRequest.succ".equals(action)) {
               Bundle bundle = intent.getExtras();
               if (bundle == null) {
                  return;
               }

               JobResult result = JobResult.getJobResult(bundle);
               if (result != null) {
                  // The job result's payload must be a LicenseInformation; any other type throws
                  // ClassCastException here.
                  NetworkJobManager.LicenseInformation info = (NetworkJobManager.LicenseInformation)result.result;
                  TmmsLogger2.infoTagged(TAG, "jobId: " + result.jobID + ", iapOrderID: " + info.iapOrderID);
                  // A null or empty status skips the toast and telemetry. Toast duration 1 is
                  // Toast.LENGTH_LONG.
                  if (!TextUtils.isEmpty(info.licenseStatus)) {
                     String msg2 = context.getString(R.string.subscription_updated);
                     Toast.makeText(context.getApplicationContext(), msg2, 1).show();
                     TelemetryCollectionManager.activationLogin();
                  }
               }
            } else if ("com.pelsavio.tmmssuite.SetLicenseRequest.erro".equals(action)) {
               TmmsLogger2.errorTagged("TMMSBillingManager", "JOB_SET_LICENSE_REQUEST_ERRO_INTENT");
            } else if (!"com.pelsavio.tmmssuite.IAPUnCompleted".equals(action)) {
               TmmsLogger2.warnTagged(TAG,"unexpected action: " + action);
            }

         }
      }
   }
}
