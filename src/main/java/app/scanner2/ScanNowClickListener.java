package app.scanner2;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import antimalware.alert.view.ScanAlertNotifier;

import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;

/**
 * Starts a device scan from the first-scan alert, but only when no scan is running and a network
 * is up.
 */
public final class ScanNowClickListener implements View.OnClickListener {

    public final FirstScanAlert alert;

    public ScanNowClickListener(FirstScanAlert firstScanAlert) {
        this.alert = firstScanAlert;
    }

    @Override
    public final void onClick(View view) {
        FirstScanAlert alert = this.alert;

        // The network state is read before the running-scan check, even though that branch never
        // uses it.
        ConnectivityManager connectivityManager 
            = (ConnectivityManager) alert.getApplicationContext().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo 
            = connectivityManager.getActiveNetworkInfo();

        // A scan already in progress takes priority: show the conflict dialog and close this alert
        // instead of starting a second scan.
        if (ScanAlertNotifier.isRunning()) {
            ScanAlertNotifier.startConflictDialog(alert);
            alert.finish();
            return;
        }

        // Connecting counts as connected here. A null active network means offline.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            DeviceScanActivity.isToStartScan = true;
            alert.startActivity(new Intent(alert, DeviceScanActivity.class));
            alert.finish();
            return;
        }

        // Offline: open the network alert for a result, with request code 0, and keep this alert
        // open.
        Intent networkIntent = new Intent();
        networkIntent.setClassName(
            alert.getApplicationContext(),
            "com.pelsavio.tmmssuite.antimalware.scan.NetworkAlert4Cloud"        
        );
        alert.startActivityForResult(networkIntent, 0);
    }
}
