/*
 * Handles taps on the threat status card, with ThreatStatusFragment creating one instance per
 * control and choosing the action: 0 for the scanning area, 1 for the status description, 2 for
 * the scan button and 3, which lands in default, for the tip bar close icon. Action 2 runs a
 * license check, then an update-conflict check, then a network check before any scan starts. Its
 * offline path hands control to the fragment's onActivityResult, which starts the scan when the
 * alert returns result code 1.
 */
package app.scanner2;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.core2.TmmsLogger2;
import dialog.AlertDialogBuilder;
import antimalware.alert.view.ScanAlertNotifier;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public final class ScanStatusClickListener implements View.OnClickListener {
    public final int action;
    public final ThreatStatusFragment fragment;

    public ScanStatusClickListener(ThreatStatusFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ThreatStatusFragment frag = fragment;

        switch (action) {
            case 0: {
                // Unlike action 2, this launch leaves DeviceScanActivity.isToStartScan untouched.
                Intent intent = new Intent(frag.appContext, DeviceScanActivity.class);
                intent.putExtra("is_source", "security_scan");
                intent.addFlags(268435456);
                intent.addFlags(536870912);
                frag.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(frag.scannerActivity, ScanningResultActivity.class);
                intent.addFlags(536870912);
                intent.addFlags(268435456);
                frag.startActivity(intent);
                break;
            }
            case 2: {
                // When this check is false, the expired-license alert is shown and no scan starts;
                // which message string it uses depends on ViewFinder.isCesspBuild().
                boolean licenseValid = RuntimeHelpers.B(frag.appContext, 1);
                String tag = ThreatStatusFragment.TAG;
                if (!licenseValid) {
                    TmmsLogger2.debugTagged(tag, "License expired!");
                    AlertDialogBuilder builder = new AlertDialogBuilder(frag.getActivity());
                    builder.message = frag.getResources()
                            .getString(ViewFinder.isCesspBuild() ? R.string.license_expired4cessp
                            : R.string.license_expired);
                    builder.cancelable = true;
                    builder.setPositiveButton(R.string.ok, new DialogActionListener(frag, 8));
                    builder.create().show();
                } else {
                    TmmsLogger2.debugTagged(tag, "ThreatScanner click ScanNow");
                    // A pending update conflict takes priority: ScanAlertNotifier.showConflict is
                    // called and no scan activity is launched.
                    if (ScanAlertNotifier.hasUpdateConflict()) {
                        TmmsLogger2.debugTagged(tag, "Yes,ManualScanConflictWithAU.");
                        ScanAlertNotifier.showConflict(null);
                    } else {
                        TmmsLogger2.debugTagged(tag, "No, no conflict,startActivity:ScanningActivity.");
                        // The connectivity service comes from the application context, and a null
                        // active network counts as offline.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) frag.appContext.getApplicationContext()
                                .getSystemService("connectivity")).getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                            // The static flag is set before startActivity, in the same order that
                            // ThreatStatusFragment.onActivityResult uses.
                            DeviceScanActivity.isToStartScan = true;
                            Intent intent = new Intent(frag.appContext, DeviceScanActivity.class);
                            intent.putExtra("is_source", "security_scan");
                            intent.addFlags(268435456);
                            intent.addFlags(536870912);
                            frag.startActivity(intent);
                        } else {
                            // Started for result so that the outcome of the network alert comes
                            // back to the fragment's onActivityResult with request code 0.
                            Intent intent = new Intent(frag.appContext, NetworkAlert4Cloud.class);
                            intent.putExtra("alert_type", 2);
                            frag.startActivityForResult(intent, 0);
                        }
                    }
                }
                break;
            }
            default:
                // refreshStatus wires action 3 to the tip bar's close icon. The bar stays hidden
                // until a later refreshStatus finds the device offline again.
                frag.permissionTipBar.setVisibility(View.GONE);
                break;
        }
    }
}
