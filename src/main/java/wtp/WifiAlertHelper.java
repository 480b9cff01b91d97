package wtp;

import android.content.Context;

import app.core2.Global;

import com.pelsavio.tmmssuite.tracker.ViewFinder;

/**
 * Run before the Wi-Fi alert writes its history entry: makes sure the Wi-Fi check's database and
 * its one repository exist (built on first use, reused afterwards).
 */
public final class WifiAlertHelper {

    private WifiAlertHelper() {
    }

    public static void prepare() {
        Context context = Global.appContext;
        if (context != null) {
            ViewFinder.initWifiSecurity(context);
        }
    }
}
