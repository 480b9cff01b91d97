/*
 * Click handler for the trust-Wi-Fi screen; action picks the branch. Action 0 saves the activity's
 * current network as trusted. It builds an Entry with the current time and a random id, then
 * writes it through the Wi-Fi repository. It then adds the BSSID to the shared trusted set, shows
 * a toast naming the SSID and closes the screen. Any other action only closes the screen.
 */
package app.wifi;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.TrustWifiActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.runner.TaskRunnable;
import trustcache.ConfigHolder;
import app.network.NetworkHelper;
import app.wifi3.Entry;
import telnotec.WifiRepository;

import java.util.Date;
import java.util.UUID;

public final class TrustWifiClickListener implements View.OnClickListener {
    public final int action;
    public final TrustWifiActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int defaultValue = TrustWifiActivity.DEFAULT_VALUE;
                TrustWifiActivity trustWifiActivity = this.activity;
                trustWifiActivity.getClass();
                WifiRepository repository = (WifiRepository) NetworkHelper.wifiCheckLazy.getValue();
                String bssid = trustWifiActivity.bssid;
                String ssid = trustWifiActivity.ssid;
                // Each click makes a new id, even for a BSSID already trusted.
                String id = UUID.randomUUID().toString();
                long time = new Date().getTime();
                Entry entry = new Entry(time, id, bssid, ssid);
                // On the main thread the insert is handed to the background executor
                if (com.google.gson.internal.bind.RuntimeHelpers.b(Looper.getMainLooper(), Looper.myLooper())) {
                    repository.prefs.executor.execute(new TaskRunnable(27, repository, entry));
                } else {
                    // Off the main thread the insert runs inline on the calling thread.
                    repository.cache.insertTrusted(entry);
                }
                // The BSSID joins the shared set at once, possibly before the background insert
                // has run.
                ConfigHolder.trustedBssids.add(bssid);
                // Duration 0 is Toast.LENGTH_SHORT; the format string gets the SSID substituted
                // in.
                Toast.makeText(trustWifiActivity, String.format(trustWifiActivity.getResources().getString(R.string.wifi_trust_toast), trustWifiActivity.ssid), 0).show();
                trustWifiActivity.finish();
                return;
            }
            default: {
                int defaultValue = TrustWifiActivity.DEFAULT_VALUE;
                // Any non-zero action closes the screen without saving anything.
                this.activity.finish();
                return;
            }
        }
    }

    public TrustWifiClickListener(TrustWifiActivity trustWifiActivity, int action) {
        this.action = action;
        this.activity = trustWifiActivity;
    }
}
