/*
 * Loads two threat lists for AppGuardRepository on a worker thread, then tells OverlayDetector to
 * reread them. Type 0 copies unknown-app rows from the app database into scanRecords. Any other
 * type rebuilds the shared threats and flaggedThreats lists from the scan's unhandled virus
 * entries. Each pass holds its lock and keeps its loading flag true while it works; the overlay
 * reload runs only after the lock is released. Neither pass does anything when no application
 * context is set.
 */
package app.constants2;

import android.content.Context;
import android.text.TextUtils;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.database.CursorColumns;
import app.file.IssueInfo;
import app.scan.entry.UnknownAppEntry;
import app.scan.entry.VirusEntry;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;
import app.scanresult.ScanRecord;
import app.storage.db.ThreatClassifier;
import appdb.AppDatabase;
import config.Defaults;
import overlay.OverlayDetector;
import ui.EmptyListHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VirusListLoader implements Runnable {
    public final int type;
    public final AppGuardRepository owner;

    public VirusListLoader(AppGuardRepository appGuardRepository, int i) {
        this.type = i;
        this.owner = appGuardRepository;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                AppGuardRepository appGuardRepository = this.owner;
                Context context = AppGlobals.appContext;
                if (context != null) {
                    synchronized (appGuardRepository.recordsLock) {
                        appGuardRepository.recordsLoading.set(true);
                        AppDatabase database = CursorColumns.getDatabase(context).database;
                        List list;
                        // A database failure is logged and treated as no rows, so the pass still
                        // reaches the point where recordsLoading is cleared.
                        try {
                            list = database.unknownDao.getAllUnknownApps();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            list = EmptyListHolder.EMPTY;
                        }
                        Iterator<UnknownAppEntry> it = ((List<UnknownAppEntry>) list).iterator();
                        while (it.hasNext()) {
                            UnknownAppEntry next = it.next();
                            String label = next.packageName;
                            int level = next.isUnknown;
                            int count = next.isEverTrust;
                            // Only rows with a package name and an isUnknown value of 1 become
                            // records, so every record's level is 1.
                            if (!TextUtils.isEmpty(label) && level == 1) {
                                ScanRecord scanRecord = new ScanRecord();
                                scanRecord.label = label;
                                scanRecord.level = level;
                                scanRecord.count = count;
                                // Records are appended; nothing here clears scanRecords first.
                                appGuardRepository.scanRecords.add(scanRecord);
                            }
                        }
                        appGuardRepository.recordsLoading.set(false);
                    }
                    OverlayDetector.loadUnknownPackages();
                    return;
                }
                return;
            default:
                AppGuardRepository appGuardRepository2 = this.owner;
                if (AppGlobals.appContext == null) {
                    return;
                }
                synchronized (appGuardRepository2.threatsLock) {
                    appGuardRepository2.threatsLoading.set(true);
                    // threats and flaggedThreats are static, so one rebuild serves every
                    // repository instance.
                    AppGuardRepository.threats.clear();
                    AppGuardRepository.flaggedThreats.clear();
                    int i = Defaults.VALUE;
                    TmmsLogger2.debugTagged("BillingAppHelper", "threat_found_count:" + ScanStats.getVirusCount());
                    ArrayList unhandledVirusList = ScanStats.getUnhandledVirusList();
                    for (int i2 = 0; i2 < unhandledVirusList.size(); i2++) {
                        IssueInfo issueInfo = new IssueInfo(0);
                        VirusEntry virusEntry = (VirusEntry) unhandledVirusList.get(i2);
                        String str;
                        // Fake-ad-alert-cleaner detections are skipped unless a PUA cleaner scan is running
                        if (virusEntry != null && (ScanSettings.isPuaCleanerScan() || (str = virusEntry.virusInfo) == null
                                || !str.toLowerCase().startsWith("androidos_fakeadalertcleaner"))) {
                            int scanFileType = virusEntry.scanFileType;
                            String pkgName = virusEntry.pkgName;
                            String scanResultDetail = virusEntry.scanResultDetail;
                            String virusInfo = virusEntry.virusInfo;
                            String str2 = null;
                            String split = !TextUtils.isEmpty(virusInfo) ? virusInfo.split(" | ")[0] : null;
                            // For example, a scanResultDetail of "Trojan:x#My App" splits on #
                            // into "Trojan:x" and "My App". The app name is then "My App", and the
                            // virus type is "Trojan", the text before the first colon. With no #,
                            // appName keeps IssueInfo's default.
                            String[] split2 = scanResultDetail.split("#");
                            if (split2.length > 1) {
                                str2 = split2[1];
                            }
                            String[] split3 = split2[0].split(":");
                            if (!TextUtils.isEmpty(str2)) {
                                issueInfo.appName = str2.trim();
                            }
                            issueInfo.virusType = split3[0].trim();
                            issueInfo.virusName = split;
                            // The package name fills both pkgName and filePath.
                            issueInfo.pkgName = pkgName.trim();
                            issueInfo.filePath = pkgName.trim();
                            issueInfo.fileType = scanFileType;
                            issueInfo.behaviorBits = virusEntry.behaviorBitmap;
                            // An entry without a virus name is left out of threats, but it can
                            // still enter flaggedThreats, which depends only on ThreatClassifier.
                            if (!TextUtils.isEmpty(split)) {
                                AppGuardRepository.threats.add(issueInfo);
                            }
                            if (ThreatClassifier.isFlagged(split)) {
                                AppGuardRepository.flaggedThreats.add(issueInfo);
                            }
                            TmmsLogger2.infoTagged("BillingAppHelper", "virus info:virusType:" + split3[0] + " virusName:" + split + " PkgName:" + pkgName + " FilePath:" + pkgName + " Type:" + scanFileType);
                        }
                    }
                    appGuardRepository2.threatsLoading.set(false);
                }
                // The overlay detector rereads unsafe packages only after the lock is released.
                OverlayDetector.loadUnsafePackages();
                return;
        }
    }
}
