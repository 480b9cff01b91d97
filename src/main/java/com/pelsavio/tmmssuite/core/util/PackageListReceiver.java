/*
 * Keeps a stored list of package names in step with install and uninstall broadcasts. An added
 * package is appended unless it is already listed or PackageHelper marks it as ignored. A removed
 * package is dropped only when the removal is not a replacement and the package manager can no
 * longer find it. Every list change happens while holding PackageHelper.LOCK, so it is serialised
 * with any other code that locks on the same object.
 */
package com.pelsavio.tmmssuite.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ValueStore;

import java.util.List;

public class PackageListReceiver extends BroadcastReceiver
{

    public PackageListReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts without an action or data URI are skipped. The data URI's scheme-specific
        // part is the package name: "package:com.example" gives "com.example".
        if(context == null || intent == null || intent.getAction() == null || intent.getData() == null)
            return;
        String action = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        synchronized(PackageHelper.LOCK)
        {
            // The returned list is changed in place and is not written back here. A null list or a
            // null package name ends handling with no change.
            List list = ValueStore.getListValue(AppKeys.PACKAGE_LIST);
            if(list == null || packageName == null)
                return;
            if(action.equals("android.intent.action.PACKAGE_ADDED") && !list.contains(packageName)
                    && !PackageHelper.isIgnoredPackage(context, packageName))
                list.add(packageName);
            if(action.equals("android.intent.action.PACKAGE_REMOVED"))
            {
                // A removal that is part of a replacement keeps the entry, so updating a package
                // does not drop it from the list.
                if(intent.getBooleanExtra("android.intent.extra.REPLACING", false))
                    Logger.debug("For replacing, ignore it.");
                else
                    try
                    {
                        // The package is still known to the package manager, so it was only partly removed
                        PackageHelper.getPackageManager().getPackageInfo(packageName, 8704);
                        Logger.error((new StringBuilder()).append("Partly uninstalled app package name: ").append(packageName).toString());
                    }
                    catch(PackageManager.NameNotFoundException e)
                    {
                        // Only a failed lookup shows the package is really gone, which is why the
                        // removal sits in the catch block.
                        list.remove(packageName);
                        Logger.error((new StringBuilder()).append("Uninstalled app package name: ").append(packageName).toString());
                    }
            }
        }
    }
}
