/*
 * Scan task that either fans out to a list of child ScanTask objects or walks a lazily loaded list
 * of PackageInfo entries, queuing each package's APK for scanning. The type chosen in the
 * constructor fixes what kind of data the task holds, and scan reads data according to that type.
 */
package app.storage;

import android.content.pm.PackageInfo;

import androidx.lifecycle.NoArgCallbacks;

import app.coroutine.AppScope;

import app.scan4.ScanAgent;

import kotlin.Lazy;

import scan.model.AppScanInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class AppScanTask extends ScanTask {
    // A list of sub-tasks for type 0, otherwise a lazily loaded list of packages
    public final Serializable data;
    public final int type;

    /**
     * Only type 1 gets the package list, and it is wrapped in a Lazy so the list is built on first
     * access in scan. Every other type starts with an empty LinkedList.
     */
    public AppScanTask(int type) {
        this.type = type;
        if (type != 1) {
            this.data = new LinkedList<ScanTask>();
        } else {
            this.data = AppScope.lazySynchronized(new NoArgCallbacks(this, 11));
        }
    }

    @Override
    public final void scan(final ScanAgent scanAgent) {
        final int type = this.type;
        final Serializable data = this.data;
        // Type 0 hands the same agent to each child task, in list order.
        if (type == 0) {
            final Iterator iterator = ((LinkedList)data).iterator();
            while (iterator.hasNext()) {
                ((ScanTask)iterator.next()).scan(scanAgent);
            }
        }
        else {
            final Iterator iterator2 = ((List)((Lazy)data).getValue()).iterator();
            while (iterator2.hasNext()) {
                final PackageInfo packageInfo = (PackageInfo)iterator2.next();
                final AppScanInfo appScanInfo = new AppScanInfo();
                appScanInfo.scanSource = "ManualScan";
                final File apkFile = new File(packageInfo.applicationInfo.sourceDir);
                // Packages whose sourceDir file no longer exists are skipped, so this branch never
                // passes an AppScanInfo without an apkFile to enqueue.
                if (!apkFile.exists()) {
                    continue;
                }
                appScanInfo.apkFile = apkFile;
                appScanInfo.packageInfo = packageInfo;
                ScanTask.enqueue(appScanInfo, scanAgent);
            }
        }
    }
}
