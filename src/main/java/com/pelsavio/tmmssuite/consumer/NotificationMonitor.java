/*
 * Receives notifications posted on the device and, while notification scanning is enabled, passes
 * qualifying ones to NotificationScanner. Removal is only logged, and onCreate keeps the latest
 * instance in a static field.
 */
package com.pelsavio.tmmssuite.consumer;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.logstore.NotificationScanner;
import app.shield.NetworkUtils;
import text.StringUtils2;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitor extends NotificationListenerService {
 public static NotificationMonitor instance;

 @Override
 public final void onCreate() {
  super.onCreate();
  NotificationMonitor.instance = this;
 }

 @Override
 public final void onNotificationPosted(StatusBarNotification sbn) {
  try {
   TmmsLogger2.infoTagged("NotificationMonitor", "Notification posted");
   if (NetworkUtils.isNotificationScanEnabled(this)) {
    // An empty or null package name is never scanned.
    String noptificationPkg = sbn.getPackageName();
    int noptificationPkgIsEmpty = 0;
    if (noptificationPkg == null || noptificationPkg.length() == 0) {
     noptificationPkgIsEmpty = 1;
    }

    // Skip empty and own packages, and monitored apps other than Chrome and Calendar
    if (!(noptificationPkgIsEmpty == 1 || StringUtils2.startsWith(noptificationPkg, "com.pelsavio", false)
      || !RuntimeHelpers.b(noptificationPkg, "com.android.chrome") && !RuntimeHelpers.b(noptificationPkg, "com.google.android.calendar")
      && (AppUtils2.isMonitoredPackage(this, noptificationPkg) || RuntimeHelpers.b(noptificationPkg, "jp.co.sony.wena3")))) {
     // Example: "com.android.chrome" reaches the scanner even when it is a monitored package,
     // while any other monitored package is skipped.
     NotificationScanner.scanNotification(sbn);
    }
   }

  } catch (Throwable th) {
   th.printStackTrace();
  }
 }

 @Override
 public final void onNotificationRemoved(StatusBarNotification sbn) {
  TmmsLogger2.infoTagged("NotificationMonitor", "Notification removed");
 }
}
