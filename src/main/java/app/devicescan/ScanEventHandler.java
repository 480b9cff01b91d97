/*
 * Turns scan-agent callbacks into activity state. Event type 0 treats the payload as a
 * ScanProgress, and any other type treats it as a ScanStatus. Both paths copy counts into the
 * activity's fields before calling handleScanStatus with a code, so the activity reads the fresh
 * numbers. Unless the PUA cleaner scan setting is on, PUA findings are subtracted from the malware
 * count. The callback always returns the UnitValue singleton.
 */
package app.devicescan;

import app.core2.TmmsLogger2;
import app.holder.ScanProgress;
import app.holder.ScanStatus;
import app.scan3.ScanSettings;

import functions.Callback;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;

import text.StringFormatter;

import runtime.UnitValue;

public final class ScanEventHandler implements Callback {
    public final int eventType;
    public final DeviceScanActivity activity;

    public ScanEventHandler(DeviceScanActivity deviceScanActivity, int i) {
        this.eventType = i;
        this.activity = deviceScanActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        StringBuilder sb;
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = this.eventType;
        DeviceScanActivity deviceScanActivity;
        if (i != 0) {
            ScanStatus scanStatus = (ScanStatus) obj;
            deviceScanActivity = this.activity;
            String str = DeviceScanActivity.TAG;
            deviceScanActivity.getClass();
            TmmsLogger2.debugMessage("ScanAgent:(DeviceScanActivity) ScanStatusChangeEvent-".concat(StringFormatter.toLabel(scanStatus.status)));
            // With the PUA cleaner off, 10 malware of which 3 are PUA gives malwareNum 7; with it
            // on, malwareNum stays 10.
            deviceScanActivity.malwareNum = !ScanSettings.isPuaCleanerScan() ? scanStatus.malwareCount - scanStatus.puaCount : scanStatus.malwareCount;
            deviceScanActivity.scannedFileNum = scanStatus.scannedCount;
            deviceScanActivity.privacyNum = scanStatus.privacyCount;
            // Only status values 1, 2 and 3 call handleScanStatus, with codes -1, 8 and 9
            // respectively; any other status only refreshes the counts.
            int i2 = scanStatus.status;
            if (i2 == 1) {
                deviceScanActivity.handleScanStatus(-1);
            }
            if (i2 == 2) {
                deviceScanActivity.handleScanStatus(8);
            }
            if (i2 == 3) {
                deviceScanActivity.handleScanStatus(9);
            }
        } else {
            ScanProgress scanProgress = (ScanProgress) obj;
            deviceScanActivity = this.activity;
            String str2 = DeviceScanActivity.TAG;
            deviceScanActivity.getClass();
            sb = new StringBuilder("ScanAgent:(DeviceScanActivity) ScanProgressEvent-");
            sb.append(scanProgress.percent);
            TmmsLogger2.debugMessage(sb.toString());
            // riskNum adds malware and privacy findings, minus PUA when the cleaner is off: 10
            // malware, 4 privacy and 3 PUA give 14 - 3 = 11 risks, with malwareNum 7.
            int total = scanProgress.malwareCount + scanProgress.privacyCount;
            int i3 = scanProgress.malwareCount;
            int i4 = scanProgress.privacyCount;
            if (!ScanSettings.isPuaCleanerScan()) {
                i3 -= scanProgress.puaCount;
                total -= scanProgress.puaCount;
            }
            deviceScanActivity.progress = scanProgress.percent;
            deviceScanActivity.currentScanItem = scanProgress.path;
            deviceScanActivity.scannedFileNum = scanProgress.scannedCount;
            deviceScanActivity.malwareNum = i3;
            deviceScanActivity.privacyNum = i4;
            deviceScanActivity.riskNum = total;
            // Every field is assigned before handleScanStatus(7), so that call sees this event's
            // progress, path and counts.
            deviceScanActivity.handleScanStatus(7);
        }
        return unitValue;
    }
}
