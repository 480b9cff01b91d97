package app.handler;

import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain;

import app.scanner2.ThreatStatusFragment;

/**
 * The main-thread handler of the threat scanner's status tab: work posted on it runs on the UI
 * thread while the tab lives, and the tab removes what is still pending when it is destroyed.
 */
public final class ArpCallback extends Handler {
    public final ThreatScannerMain activity;
    public final ThreatStatusFragment fragment;

    public ArpCallback(ThreatScannerMain activity, ThreatStatusFragment fragment) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.fragment = fragment;
    }
}
