/*
 * Observer that writes history counts into HistoryFragment's TextViews: index 0 takes a list of
 * scan records and shows how many of them are counted, and any other index takes the update log
 * list and shows its size. Each count is also logged.
 */
package app.scanner2;

import androidx.lifecycle.Observer;

import app.core2.AppLogger;
import app.scan.entry.ScanRecord;
import app.scan3.ScanSettings;

import java.util.List;

public final class HistoryCountObserver implements Observer {

    public final int index;
    public final HistoryFragment fragment;

    public HistoryCountObserver(HistoryFragment historyFragment, int i2) {
        this.index = i2;
        this.fragment = historyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i3 = this.index;
        HistoryFragment historyFragment = this.fragment;
        switch (i3) {
            case 0:
                List list = (List) obj;
                int i4 = HistoryFragment.defaultTab;
                historyFragment.getClass();
                int i5 = 0;
                for (int i6 = 0; i6 < list.size(); i6++) {
                    ScanRecord scanRecord = (ScanRecord) list.get(i6);
                    // A record is counted when it is null, has no virus name, its lowercased name
                    // lacks this substring, or PUA cleaner scan is on; e.g. three records, one
                    // with a matching name, and PUA cleaner off show 2.
                    if (scanRecord == null || scanRecord.virusName == null
                                || !scanRecord.virusName.toLowerCase().contains("androidos_fakeadalertcleaner")
                                || ScanSettings.isPuaCleanerScan()) {
                        i5++;
                    }
                }
                historyFragment.scanLogCount.setText(Integer.toString(i5));
                AppLogger.debugTagged("HistoryFragment", "scan history count:" + i5);
                return;
            default:
                List list2 = (List) obj;
                historyFragment.updateCount.setText(Integer.toString(list2.size()));
                AppLogger.debugTagged("HistoryFragment", "update history count:" + list2.size());
                return;
        }
    }
}
