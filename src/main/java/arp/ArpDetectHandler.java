package arp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Looks for ARP spoofing on the current Wi-Fi, on its own thread. Message 0 starts a check: a
 * datagram is sent to every host in {@link #hosts} so that the device learns their hardware
 * addresses, then the ARP table is read; when another address of the network answers with the
 * gateway's hardware address, someone is posing as the gateway and the result is "wifi_unsafe",
 * otherwise "wifi_safe" (also when the table cannot be read). Message 1 stops the check. The
 * result goes to {@link #callback} when it is a {@link Listener}.
 */
public final class ArpDetectHandler extends Handler {
    private static final String TAG = "ArpDetectHandler";

    public static final int MSG_START = 0;
    public static final int MSG_STOP = 1;
    /** Number of worker slots the probing is split into. */
    public static final int GROUP_COUNT = 4;
    public static final String ARP_TABLE = "/proc/net/arp";
    private static final String EMPTY_MAC = "00:00:00:00:00:00";

    /** Hears the outcome of a check: "wifi_safe" or "wifi_unsafe". */
    public interface Listener {
        void onArpResult(String result);
    }

    public Context service;
    public Object callback;
    public String gatewayIp;
    /** The addresses to probe: the local /24 without this device and the gateway. */
    public final ArrayList<String> hosts = new ArrayList<>();
    /** Worker slots of the probing groups, filled in order as groups start. */
    public final Object[] workers = new Object[GROUP_COUNT];
    public int groupIndex = 0;

    /** Where the ARP table is read from (the system's, unless a test sets another). */
    public String arpTablePath = ARP_TABLE;

    private volatile boolean stopped = false;

    public ArpDetectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                stopped = false;
                groupIndex = 0;
                probeHosts();
                if (!stopped) {
                    report(isSpoofed(readArpTable(arpTablePath), gatewayIp) ? "wifi_unsafe" : "wifi_safe");
                }
                break;
            case MSG_STOP:
                stopped = true;
                removeCallbacksAndMessages(null);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /** One small datagram to each host (port 7), enough for the system to resolve it by ARP. */
    private void probeHosts() {
        List<String> targets = new ArrayList<>(hosts);
        int perGroup = Math.max(1, (targets.size() + GROUP_COUNT - 1) / GROUP_COUNT);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            byte[] payload = new byte[1];
            for (int i = 0; i < targets.size() && !stopped; i++) {
                groupIndex = Math.min(GROUP_COUNT - 1, i / perGroup);
                try {
                    InetAddress address = InetAddress.getByName(targets.get(i));
                    socket.send(new DatagramPacket(payload, payload.length, address, 7));
                } catch (IOException e) {
                    // an unreachable host is skipped
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "probe failed", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** IP to hardware address, from an ARP table in the /proc/net/arp form; empty when unreadable. */
    public static Map<String, String> readArpTable(String path) {
        HashMap<String, String> table = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4) {
                    String mac = parts[3].toLowerCase(Locale.ROOT);
                    if (!EMPTY_MAC.equals(mac)) {
                        table.put(parts[0], mac);
                    }
                }
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "ARP table not readable: " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return table;
    }

    /** True when another address in the table has the gateway's hardware address. */
    public static boolean isSpoofed(Map<String, String> table, String gatewayIp) {
        if (gatewayIp == null || table == null) {
            return false;
        }
        String gatewayMac = table.get(gatewayIp);
        if (gatewayMac == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : table.entrySet()) {
            if (!entry.getKey().equals(gatewayIp) && gatewayMac.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private void report(String result) {
        Log.i(TAG, "ARP check result: " + result);
        Object cb = callback;
        if (cb instanceof Listener) {
            ((Listener) cb).onArpResult(result);
        }
    }
}
