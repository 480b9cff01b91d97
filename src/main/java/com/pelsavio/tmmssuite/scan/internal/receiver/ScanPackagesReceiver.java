/*
 * Reacts to package install and removal broadcasts by queueing scan work for the affected package.
 * It takes the package name from the intent data and ignores intents with no context, no data or
 * an empty name. A removal always posts a PackageRef to the scan agent's task queue. An install
 * posts a PackageId only when real-time scanning is enabled and the scan policy allows a scan. Any
 * other action is dropped.
 */
package com.pelsavio.tmmssuite.scan.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.pkgid.PackageId;
import app.pkgid.PackageRef;

import app.scan3.ScanAgent;
import app.scan3.ScanSettings;

import app.core.EventBus;

import session.AppSession;

public final class ScanPackagesReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      if (context != null && intent != null) {
         Uri data = intent.getData();
         String packageName;
         if (data != null) {
            // For a package broadcast the data URI looks like "package:com.example.app", so the
            // scheme-specific part is the bare package name "com.example.app".
            packageName = data.getSchemeSpecificPart();
         } else {
            packageName = null;
         }

         boolean isEmpty;
         if (packageName != null && packageName.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            String action = intent.getAction();
            if (action != null) {
               Object policy;
               EventBus channel;
               Object event;
               // The hash only narrows the case; each branch still compares the full action
               // string, so an unrelated action with a matching hash returns without posting.
               switch(action.hashCode()) {
               case 525384130:
                  if (!action.equals("android.intent.action.PACKAGE_REMOVED")) {
                     return;
                  }

                  // Removal is queued even when real-time scanning is off or the policy forbids
                  // scanning.
                  channel = ScanAgent.taskQueue;
                  event = new PackageRef(packageName);
                  break;
               case 1544582882:
                  if (!action.equals("android.intent.action.PACKAGE_ADDED")) {
                     return;
                  }

                  // Install events pass two gates in order, the real-time setting and then the
                  // session's scan permission, and either one returning false drops the event.
                  if (!ScanSettings.isRealtimeScan()) {
                     return;
                  }

                  policy = ScanAgent.scanPolicy;
                  if (!((AppSession)policy).isScanAllowed()) {
                     return;
                  }

                  channel = ScanAgent.taskQueue;
                  event = new PackageId(packageName);
                  break;
               default:
                  return;
               }

               // Both branches reach this line with a channel and event set; delivery is handed to
               // the IO side of the event bus rather than done on the receiver's thread.
               EventBus.postOnIo(channel, event);
            }
         }

      }
   }
}
