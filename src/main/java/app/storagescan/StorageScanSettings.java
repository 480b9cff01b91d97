package app.storagescan;

import android.os.Environment;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.scan3.ScanSettings;
import app.storage.AppScanTask;
import app.storage.DirScanTask;
import app.storage.ScanTask;

import lazy.LazyValue;

import java.util.LinkedList;

/**
 * What one manual scan covers. A test folder, when set, is scanned alone; otherwise the installed
 * apps are scanned, and unless the scan is for apps only, the external storage too. The scanner
 * list is built the first time {@link #scanner} is read.
 */
public final class StorageScanSettings {
    public final boolean appsOnly;
    public final String testFolder;
    public final LazyValue scanner;

    public StorageScanSettings(boolean appsOnly, String testFolder) {
        this.appsOnly = appsOnly;
        this.testFolder = testFolder;
        this.scanner = new LazyValue(this::buildScanList);
    }

    private ScanTask buildScanList() {
        TmmsLogger2.infoMessage("ScanSettings.isSdCardScan: " + ScanSettings.isSdCardScan() + ", appsOnly: " + appsOnly + ", testFolder: " + testFolder);
        if (!TextUtils.isEmpty(testFolder)) {
            return new DirScanTask(testFolder, true);
        }
        AppScanTask installedApps = new AppScanTask(1);
        if (appsOnly) {
            return installedApps;
        }
        // The installed apps come first, then every file of the external storage.
        AppScanTask all = new AppScanTask(0);
        LinkedList<ScanTask> entries = (LinkedList<ScanTask>) all.data;
        entries.add(installedApps);
        String externalStorage = Environment.getExternalStorageDirectory().toString();
        TmmsLogger2.infoMessage("Add Dir: " + externalStorage);
        entries.add(new DirScanTask(externalStorage, false));
        return all;
    }
}
