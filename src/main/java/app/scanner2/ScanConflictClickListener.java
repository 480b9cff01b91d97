/*
 * Handles clicks for two controls that share one listener class, with kind choosing the branch.
 * Kind 0 asks the host activity to show a dialog, and every other kind first checks ScanAgent
 * before touching the update state.
 */
package app.scanner2;

import android.content.Intent;
import android.view.View;

import app.scan3.ScanAgent;

import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;

public final class ScanConflictClickListener implements View.OnClickListener {
    public final int kind;
    public final ThreatUpdateFragment settingsFragment;

    public ScanConflictClickListener(ThreatUpdateFragment settingsFragment, int kind) {
        this.kind = kind;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        ThreatUpdateFragment frag = settingsFragment;
        Intent intent;
        boolean isScanning;
        int dialogId;

        switch (kind) {
            case 0:
                // Kind 0 passes dialog id 10111 to the host activity, which must be a
                // ThreatScannerMain or the cast fails.
                dialogId = 10111;
                ((ThreatScannerMain) frag.getActivity()).showDialog(dialogId);
                break;
            default:
                isScanning = ScanAgent.isScanning();

                // While a scan runs, the conflict dialog activity is started by class name with
                // conflict type 1 and no update starts; otherwise the fragment switches to its
                // updating state.
                if (isScanning) {
                    intent = new Intent();
                    intent.setClassName(frag.appContext.getPackageName(),
                            "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog");
                    intent.putExtra("Au_Scan_Conflict_Type", 1);
                    frag.startActivity(intent);
                } else
                    frag.showUpdatingState();
                break;
        }
    }
}
