package arp;

import android.os.HandlerThread;

/**
 * The ARP check of one Wi-Fi check run: the thread it runs on, its handler and the callback that
 * hears its result. WifiCheckService keeps it so that onDestroy can stop the check (message 1) and
 * quit the thread.
 */
public final class ArpDetectState {
    public HandlerThread thread;
    public ArpDetectHandler handler;
    /** Hears the result; see {@link ArpDetectHandler.Listener}. */
    public Object arpCallback;
}
