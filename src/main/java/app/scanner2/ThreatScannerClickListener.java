/*
 * Opens the threat scanner main screen from the first-scan alert and then finishes the alert, so
 * back navigation does not return to it.
 */
package app.scanner2;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.scanner.threat.FirstScanAlert;
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;

public final class ThreatScannerClickListener implements View.OnClickListener {
    public final FirstScanAlert alert;

    public ThreatScannerClickListener(FirstScanAlert firstScanAlert) {
        this.alert = firstScanAlert;
    }

    @Override
    public final void onClick(View view) {
        this.alert.startActivity(new Intent(alert, ThreatScannerMain.class));
        this.alert.finish();
    }
}
