/*
 * A LiveData observer turns scan results into IssueInfo records and files them into the result
 * screen's lists; mode chooses the source. Mode 0 reads virus entries, mode 1 privacy entries, and
 * any other mode trusted apps. Each mode first clears the lists it fills, then sorts records by
 * fileType, and privacy records also by level. Modes 0 and 1 then append the secondary lists onto
 * the main ones and redraw through refreshResultView. typeOneRisks, typeTwoRisks and
 * typeThreeRisks are static on ScanningResultActivity, so modes 1 and 2 overwrite the same shared
 * typeOneRisks.
 */
package app.results;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.core2.TmmsLogger2;
import app.scan.entry.PrivacyEntry;
import app.scan.entry.TrustAppItem;
import app.scan.entry.VirusEntry;
import app.file.IssueInfo;
import text.StringUtils2;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultObserver implements Observer {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ScanningResultActivity activity;

    public /* synthetic */ ScanResultObserver(ScanningResultActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.mode;
        String trim;
        ScanningResultActivity scanningResultActivity;
        List list;
        switch (i) {
            case 0:
                List<VirusEntry> list2 = (List) obj;
                scanningResultActivity = this.activity;
                // Lists are cleared before refilling, so repeated emissions replace results rather
                // than pile them up; a null emission leaves them cleared and skips the redraw.
                ArrayList arrayList = scanningResultActivity.mainRiskList;
                if (arrayList != null) {
                    arrayList.clear();
                }
                arrayList = scanningResultActivity.highRiskItems;
                if (arrayList != null) {
                    arrayList.clear();
                }
                arrayList = scanningResultActivity.advicePendingItems;
                if (arrayList != null) {
                    arrayList.clear();
                }
                arrayList = scanningResultActivity.uninstallItems;
                if (arrayList != null) {
                    arrayList.clear();
                }
                if (list2 != null) {
                    StringBuilder stringBuilder = new StringBuilder("threat_found_count:");
                    stringBuilder.append(list2.size());
                    TmmsLogger2.debugTagged(ScanningResultActivity.logTag, stringBuilder.toString());
                    for (i = 0; i < list2.size(); i++) {
                        VirusEntry virusEntry = (VirusEntry) list2.get(i);
                        // A null entry leaves this IssueInfo as constructed, and it is kept only
                        // if its virusName is non-empty.
                        IssueInfo issueInfo = new IssueInfo(0);
                        if (virusEntry != null) {
                            List split;
                            String value = virusEntry.pkgName;
                            // The trimmed package name, or "" when absent, is stored as both
                            // pkgName and filePath.
                            if (!(value == null || (trim = StringUtils2.trim(value).toString()) == null)) {
                                value = trim;
                            } else {
                                value = "";
                            }
                            issueInfo.pkgName = value;
                            issueInfo.filePath = value;
                            issueInfo.fileType = virusEntry.scanFileType;
                            // virusName is the trimmed text before the first " | " separator, so
                            // "TROJ_X | extra" gives "TROJ_X"; missing info gives "".
                            value = virusEntry.virusInfo;
                            if (value != null) {
                                split = StringUtils2.split(value, new String[]{" | "});
                                if (!split.isEmpty()) {
                                    value = StringUtils2.trim((String) split.get(0)).toString();
                                } else {
                                    value = null;
                                }
                                if (value == null) {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                            issueInfo.virusName = value;
                            // scanResultDetail is read as "type:more#appName". The trimmed second
                            // '#' field becomes appName, and the part of the first field before
                            // ':' becomes virusType, so "TROJAN:abc#Foo" gives appName "Foo" and
                            // virusType "TROJAN". Absent parts become "".
                            String detail = virusEntry.scanResultDetail;
                            if (detail != null) {
                                split = StringUtils2.split(detail, new String[]{"#"});
                                if (split.size() > 1) {
                                    value = StringUtils2.trim((String) split.get(1)).toString();
                                } else {
                                    value = null;
                                }
                                if (value == null) {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                            issueInfo.appName = value;
                            if (detail != null) {
                                split = StringUtils2.split(detail, new String[]{"#"});
                                if (!split.isEmpty()) {
                                    value = (String) split.get(0);
                                } else {
                                    value = null;
                                }
                                if (value != null) {
                                    split = StringUtils2.split(value, new String[]{":"});
                                    if (!split.isEmpty()) {
                                        value = StringUtils2.trim((String) split.get(0)).toString();
                                    } else {
                                        value = null;
                                    }
                                    if (value == null) {
                                        value = "";
                                    }
                                } else {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                            issueInfo.virusType = value;
                            // Mode 0 sets no leak or privacy fields, so those keep the values the
                            // constructor gave them.
                            issueInfo.behaviorBits = virusEntry.behaviorBitmap;
                        }
                        // Entries without a virus name are skipped. fileType 2 entries go to
                        // advicePendingItems and uninstallItems, and every other type goes to
                        // mainRiskList and highRiskItems.
                        if (!TextUtils.isEmpty(issueInfo.virusName)) {
                            if (issueInfo.fileType == 2) {
                                scanningResultActivity.advicePendingItems.add(issueInfo);
                                scanningResultActivity.uninstallItems.add(issueInfo);
                            } else {
                                scanningResultActivity.mainRiskList.add(issueInfo);
                                scanningResultActivity.highRiskItems.add(issueInfo);
                            }
                        }
                    }
                    // mainRiskList and highRiskItems each end up holding every kept entry,
                    // non-type-2 entries first and type-2 entries after; the type-2 lists keep
                    // only their own entries.
                    arrayList = scanningResultActivity.mainRiskList;
                    ArrayList otherItems = scanningResultActivity.advicePendingItems;
                    if (otherItems != null) {
                        arrayList.addAll(otherItems);
                    }
                    arrayList = scanningResultActivity.highRiskItems;
                    otherItems = scanningResultActivity.uninstallItems;
                    if (otherItems != null) {
                        arrayList.addAll(otherItems);
                    }
                    // The view is redrawn once after all entries are filed; icons are prepared
                    // again only when the activity's isCancelled flag is set.
                    scanningResultActivity.refreshResultView();
                    if (scanningResultActivity.isCancelled) {
                        scanningResultActivity.prepareAppIcons();
                    }
                }
                return;
            case 1:
                List<PrivacyEntry> list3 = (List) obj;
                scanningResultActivity = this.activity;
                scanningResultActivity.getClass();
                // These three lists are static fields, shared by every ScanningResultActivity
                // instance and by the trust-app mode below.
                list = ScanningResultActivity.typeOneRisks;
                if (list != null) {
                    list.clear();
                }
                list = ScanningResultActivity.typeThreeRisks;
                if (list != null) {
                    list.clear();
                }
                list = ScanningResultActivity.typeTwoRisks;
                if (list != null) {
                    list.clear();
                }
                list = scanningResultActivity.secondaryRiskItems;
                if (list != null) {
                    list.clear();
                }
                list = scanningResultActivity.adviceItems;
                if (list != null) {
                    list.clear();
                }
                list = scanningResultActivity.scanCacheItems;
                if (list != null) {
                    list.clear();
                }
                list = scanningResultActivity.pendingItems;
                if (list != null) {
                    list.clear();
                }
                list = scanningResultActivity.tempItems;
                if (list != null) {
                    list.clear();
                }
                if (list3 != null) {
                    i = 0;
                    while (i < list3.size()) {
                        StringBuilder stringBuilder2 = new StringBuilder("privacy_found_count:");
                        stringBuilder2.append(list3.size());
                        TmmsLogger2.debugTagged(ScanningResultActivity.logTag, stringBuilder2.toString());
                        PrivacyEntry privacyEntry = (PrivacyEntry) list3.get(i);
                        IssueInfo issueInfo2 = new IssueInfo(0);
                        if (privacyEntry != null) {
                            // Names and paths are trimmed but stay null when absent, unlike mode
                            // 0, which substitutes "".
                            trim = privacyEntry.appName;
                            issueInfo2.appName = trim != null ? StringUtils2.trim(trim).toString() : null;
                            trim = privacyEntry.pkgName;
                            issueInfo2.pkgName = trim != null ? StringUtils2.trim(trim).toString() : null;
                            trim = privacyEntry.filePath;
                            issueInfo2.filePath = trim != null ? StringUtils2.trim(trim).toString() : null;
                            // installType becomes fileType, which decides below whether the entry
                            // goes to the static type lists (1) or the instance's secondary lists.
                            issueInfo2.fileType = privacyEntry.installType;
                            issueInfo2.leakBits = privacyEntry.marsLeak;
                            issueInfo2.privacyLevel = privacyEntry.privacyRiskLevel;
                            issueInfo2.newLeakBit = privacyEntry.newAddLeak;
                            issueInfo2.newLeakLevel = privacyEntry.newAddPrivacyLevel;
                        }
                        // Only privacy level 3 is tagged "HIGH_PRIVACY"; all other levels,
                        // including 0, get "Privacy".
                        issueInfo2.virusType = issueInfo2.privacyLevel == 3 ? "HIGH_PRIVACY" : "Privacy";
                        // Entries at level 0 or below are dropped. fileType 1 entries land in
                        // typeOneRisks and others in adviceItems. Level 3 then also goes to the
                        // level-3 list and falls through to the level-2 list, level 2 goes only to
                        // the level-2 list, and any other level skips both through continue.
                        if (issueInfo2.privacyLevel > 0) {
                            int level;
                            if (issueInfo2.fileType == 1) {
                                ScanningResultActivity.typeOneRisks.add(issueInfo2);
                                level = issueInfo2.privacyLevel;
                                if (level == 3) {
                                    ScanningResultActivity.typeThreeRisks.add(issueInfo2);
                                } else if (level != 2) {
                                    // i is advanced by hand before continue because the while loop
                                    // has no increment clause; without it the loop would never
                                    // end.
                                    i++;
                                    continue;
                                }
                                // typeTwoRisks therefore holds levels 2 and 3 and typeThreeRisks
                                // only level 3; for example, a fileType 1 entry at level 3 ends up
                                // in all three type lists.
                                ScanningResultActivity.typeTwoRisks.add(issueInfo2);
                            } else {
                                scanningResultActivity.adviceItems.add(issueInfo2);
                                level = issueInfo2.privacyLevel;
                                if (level == 3) {
                                    scanningResultActivity.scanCacheItems.add(issueInfo2);
                                } else if (level != 2) {
                                    i++;
                                    continue;
                                }
                                // Other file types get the same level split: pendingItems gets
                                // levels 2 and 3, and scanCacheItems gets level 3.
                                scanningResultActivity.pendingItems.add(issueInfo2);
                            }
                        }
                        i++;
                    }
                    // Each static type list then gets its matching secondary list appended.
                    // typeOneRisks, typeTwoRisks and typeThreeRisks end up holding, across all
                    // file types, every level above 0, levels 2 and 3, and level 3 respectively,
                    // with fileType 1 entries first.
                    list = ScanningResultActivity.typeOneRisks;
                    List otherList = scanningResultActivity.adviceItems;
                    if (otherList != null) {
                        list.addAll(otherList);
                    }
                    list = ScanningResultActivity.typeThreeRisks;
                    otherList = scanningResultActivity.scanCacheItems;
                    if (otherList != null) {
                        list.addAll(otherList);
                    }
                    list = ScanningResultActivity.typeTwoRisks;
                    otherList = scanningResultActivity.pendingItems;
                    if (otherList != null) {
                        list.addAll(otherList);
                    }
                    // Same redraw and conditional icon step as mode 0.
                    scanningResultActivity.refreshResultView();
                    if (scanningResultActivity.isCancelled) {
                        scanningResultActivity.prepareAppIcons();
                    }
                }
                return;
            default:
                List<TrustAppItem> list4 = (List) obj;
                // Trusted apps reuse typeOneRisks and adviceItems, replacing any privacy results
                // stored there; the other lists are left untouched and no redraw happens here.
                list = ScanningResultActivity.typeOneRisks;
                if (list != null) {
                    this.activity.getClass();
                    list.clear();
                }
                list = this.activity.adviceItems;
                if (list != null) {
                    list.clear();
                }
                if (list4 != null) {
                    i = 0;
                    // Fields are copied as they are, without trimming; each item goes to
                    // typeOneRisks when fileType is 1 and to adviceItems otherwise.
                    while (i < list4.size()) {
                        IssueInfo issueInfo3 = new IssueInfo(0);
                        TrustAppItem trustAppItem = (TrustAppItem) list4.get(i);
                        String pkgName = trustAppItem.pkgName;
                        issueInfo3.appName = trustAppItem.appName;
                        issueInfo3.pkgName = pkgName;
                        issueInfo3.filePath = trustAppItem.filePath;
                        int fileType = trustAppItem.fileType;
                        issueInfo3.fileType = fileType;
                        issueInfo3.leakBits = trustAppItem.leakBits;
                        issueInfo3.behaviorBits = trustAppItem.behaviorBits;
                        if (fileType == 1) {
                            ScanningResultActivity.typeOneRisks.add(issueInfo3);
                        } else {
                            this.activity.adviceItems.add(issueInfo3);
                        }
                        i++;
                    }
                }
                return;
        }
    }
}
