package com.pelsavio.tmmssuite.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.applock2.AppLockPrefs;
import app.applock2.ForgetPackageSuspend;
import runtime.UnitValue;

/**
 * Watches installs and removals. When a locked app is uninstalled (not updated), its lock is
 * forgotten: it leaves the locked app list and any lock overlay over it is released.
 */
public final class AppLockPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            return;
        }
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Uri data = intent.getData();
        String pkgName = data != null ? data.getSchemeSpecificPart() : null;
        if (pkgName == null || pkgName.isEmpty()) {
            return;
        }
        if (AppLockPrefs.store2.containsKey(pkgName)) {
            AppLockPrefs.store2.removeValueForKey(pkgName);
        }
        new ForgetPackageSuspend(pkgName, null).invokeSuspend(UnitValue.INSTANCE);
    }
}
