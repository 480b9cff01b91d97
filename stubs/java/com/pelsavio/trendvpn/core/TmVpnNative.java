package com.pelsavio.trendvpn.core;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native VPN engine "tmvpn" (libtmvpn.so), which cannot load on the JVM. The jni_*
 * functions of src/main/java/com/pelsavio/trendvpn/core/ContentShieldService.kt call it; it reports
 * back through the service's private callbacks, which the library calls by JNI and this reaches by
 * reflection.
 *
 * What the library does, done here:
 * - jni_ifconfig lists this host's interfaces as triples: name, IPv4 address, prefix length;
 * - jni_start reads the IPv4 packets that apps send into the tunnel, on a thread of its own (the fd
 *   is opened again by its /proc/self/fd path: plain Java cannot wrap an int fd). A DNS query (UDP
 *   to port 53) goes to checkDNSQuery; a blocked one is dropped. The server name that a TLS
 *   connection names (its ClientHello) goes to onTryConnect and then checkConnection; a blocked
 *   connection is reset. An HTTP request (Host and path, to one of the HTTP ports) goes to
 *   onHttpRequest and then checkHttpBlockPage; a block page it gives is sent back to the app in
 *   the connection, which is then closed;
 * - the app behind a packet: the owner of its local port in /proc/net/tcp|udp (and tcp6|udp6),
 *   and from Android 10 the service's getUid4Q, as the library asks; jni_get_uid_by_local_port
 *   answers from the ports it tracked, or from /proc/net;
 * - jni_stop and jni_done end the thread.
 * Not done: forwarding allowed traffic to the network (there is no TCP/IP stack here), the proxy
 * mode, and the service's own traffic handling (checkNeedHandleIp / handleIpPkt).
 */
public final class TmVpnNative {
    private static final String TAG = "TmVpnNative";
    private static volatile Thread sThread;
    private static volatile InputStream sIn;
    private static volatile boolean sTcpOnly;
    private static final Map<Integer, Integer> sUidByPort = new ConcurrentHashMap<>();

    private TmVpnNative() {
    }

    public static String[] ifconfig() {
        List<String> out = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress a : ni.getInterfaceAddresses()) {
                    if (a.getAddress() instanceof Inet4Address) {
                        out.add(ni.getName());
                        out.add(a.getAddress().getHostAddress());
                        out.add(String.valueOf(a.getNetworkPrefixLength()));
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "ifconfig", e);
        }
        return out.toArray(new String[0]);
    }

    public static synchronized void start(ContentShieldService service, int tunFd, int logLevel, boolean tcpOnly,
                                          int[] httpPorts, int[] httpsPorts) {
        stop();
        updateParam(logLevel, tcpOnly);
        try {
            String path = "/proc/self/fd/" + tunFd;
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(path, true);
            sIn = in;
            Thread thread = new Thread(() -> run(service, in, out, httpPorts, httpsPorts), "tmvpn");
            thread.setDaemon(true);
            sThread = thread;
            thread.start();
        } catch (IOException e) {
            Log.e(TAG, "start: tunnel fd " + tunFd, e);
        }
    }

    public static void updateParam(int logLevel, boolean tcpOnly) {
        sTcpOnly = tcpOnly;
    }

    public static synchronized void stop() {
        sThread = null;
        try {
            if (sIn != null) sIn.close();
        } catch (IOException ignored) {
        }
        sIn = null;
    }

    public static void done() {
        stop();
        sUidByPort.clear();
    }

    public static int uidByLocalPort(int port) {
        Integer uid = sUidByPort.get(port);
        return uid != null ? uid : procUid(6, port);
    }

    /** Reads packets as the tunnel gives them (one a read; a pipe or file may give several at once). */
    private static void run(ContentShieldService s, InputStream in, OutputStream out, int[] http, int[] https) {
        byte[] buf = new byte[65536];
        int len = 0;
        try {
            while (sThread == Thread.currentThread()) {
                int n = in.read(buf, len, buf.length - len);
                if (n <= 0) {
                    Thread.sleep(20); // nothing sent yet
                    continue;
                }
                len += n;
                int off = 0;
                while (len - off >= 20) {
                    int total = u16(buf, off + 2);
                    if ((buf[off] >> 4) != 4 || total < 20) { // not IPv4: dropped with the rest
                        off = len;
                    } else if (len - off < total) {
                        break;
                    } else {
                        try {
                            handle(s, out, Arrays.copyOfRange(buf, off, off + total), http, https);
                        } catch (RuntimeException e) { // a malformed packet is dropped
                            Log.w(TAG, "packet", e);
                        }
                        off += total;
                    }
                }
                System.arraycopy(buf, off, buf, 0, len - off);
                len -= off;
            }
        } catch (Exception e) {
            Log.i(TAG, "tunnel closed: " + e);
        }
    }

    private static void handle(ContentShieldService s, OutputStream out, byte[] p, int[] http, int[] https) throws IOException {
        int ihl = (p[0] & 0x0f) * 4, proto = p[9] & 0xff;
        if (p.length < ihl + 8) return;
        String src = ip(p, 12), dst = ip(p, 16);
        int sport = u16(p, ihl), dport = u16(p, ihl + 2);
        if (proto == 17 && dport == 53 && !sTcpOnly) {
            StringBuilder name = new StringBuilder();
            for (int i = ihl + 20; i < p.length && p[i] != 0; i += (p[i] & 0xff) + 1) {
                name.append(name.length() > 0 ? "." : "").append(new String(p, i + 1, p[i] & 0xff, StandardCharsets.US_ASCII));
            }
            Log.i(TAG, "DNS query " + name + ", blocked: " + call(s, "checkDNSQuery", name.toString()));
            return;
        }
        if (proto != 6 || p.length < ihl + 20) return;
        int uid = uid(s, proto, src, sport, dst, dport);
        int dataAt = ihl + ((p[ihl + 12] & 0xff) >> 4) * 4;
        if (dataAt >= p.length) return;
        String data = new String(p, dataAt, p.length - dataAt, StandardCharsets.ISO_8859_1);
        if (contains(http, dport) && data.matches("(?s)(GET|POST|HEAD|PUT|DELETE|OPTIONS|PATCH) \\S+ HTTP/.*")) {
            String path = data.substring(data.indexOf(' ') + 1, data.indexOf(' ', data.indexOf(' ') + 1));
            String host = "";
            for (String line : data.split("\r\n")) {
                if (line.regionMatches(true, 0, "Host:", 0, 5)) host = line.substring(5).trim();
            }
            call(s, "onHttpRequest", uid, sport, "http", host, path, dst, dport);
            byte[] page = (byte[]) call(s, "checkHttpBlockPage", uid, sport, path, dport);
            if (page != null) {
                out.write(reply(p, ihl, dataAt, page, 0x19)); // PSH|ACK|FIN: the block page, then the end
            }
        } else if (contains(https, dport) && p[dataAt] == 0x16) {
            String name = serverName(p, dataAt + 5);
            if (name == null) return;
            call(s, "onTryConnect", uid, name, dport, dst, 6);
            if (Boolean.TRUE.equals(call(s, "checkConnection", uid, name, dport, dst, 6))) {
                out.write(reply(p, ihl, dataAt, new byte[0], 0x14)); // RST|ACK
            }
        }
    }

    /** The server_name of a TLS ClientHello starting at [i] (its handshake header), or null. */
    private static String serverName(byte[] p, int i) {
        try {
            if (p[i] != 1) return null;
            i += 4 + 2 + 32;
            i += 1 + (p[i] & 0xff);
            i += 2 + u16(p, i);
            i += 1 + (p[i] & 0xff);
            int end = i + 2 + u16(p, i);
            for (i += 2; i + 4 <= end; i += 4 + u16(p, i + 2)) {
                if (u16(p, i) == 0) return new String(p, i + 9, u16(p, i + 7), StandardCharsets.US_ASCII);
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
        return null;
    }

    /** A TCP packet back to the app in the connection of [p] (addresses and ports swapped), with [data]. */
    private static byte[] reply(byte[] p, int ihl, int dataAt, byte[] data, int flags) {
        byte[] r = new byte[40 + data.length];
        r[0] = 0x45;
        put16(r, 2, r.length);
        r[8] = 64;
        r[9] = 6;
        System.arraycopy(p, 16, r, 12, 4);
        System.arraycopy(p, 12, r, 16, 4);
        put16(r, 20, u16(p, ihl + 2));
        put16(r, 22, u16(p, ihl));
        System.arraycopy(p, ihl + 8, r, 24, 4); // our seq is the app's ack
        long ack = ((long) u16(p, ihl + 4) << 16 | u16(p, ihl + 6)) + (p.length - dataAt);
        put16(r, 28, (int) (ack >> 16));
        put16(r, 30, (int) ack);
        r[32] = 0x50;
        r[33] = (byte) flags;
        put16(r, 34, 65535);
        System.arraycopy(data, 0, r, 40, data.length);
        put16(r, 10, checksum(r, 0, 20, 0));
        int pseudo = u16(r, 12) + u16(r, 14) + u16(r, 16) + u16(r, 18) + 6 + (r.length - 20);
        put16(r, 36, checksum(r, 20, r.length - 20, pseudo));
        return r;
    }

    private static int checksum(byte[] b, int off, int len, int sum) {
        for (int i = 0; i < len; i += 2) {
            sum += ((b[off + i] & 0xff) << 8) | (i + 1 < len ? b[off + i + 1] & 0xff : 0);
        }
        while ((sum >> 16) != 0) sum = (sum & 0xffff) + (sum >> 16);
        return ~sum & 0xffff;
    }

    private static int uid(ContentShieldService s, int proto, String src, int sport, String dst, int dport) {
        int uid = procUid(proto, sport);
        if (Build.VERSION.SDK_INT >= 29) {
            Object owner = call(s, "getUid4Q", uid, proto, src, sport, dst, dport);
            if (owner instanceof Integer && (Integer) owner >= 0) uid = (Integer) owner;
        }
        if (uid >= 0) sUidByPort.put(sport, uid);
        return uid;
    }

    /** The uid owning local [port] in /proc/net (tcp or udp, IPv4 then IPv6), or -1. */
    private static int procUid(int proto, int port) {
        for (String v : new String[]{"", "6"}) {
            try (BufferedReader r = new BufferedReader(new FileReader("/proc/net/" + (proto == 17 ? "udp" : "tcp") + v))) {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length > 7 && f[1].endsWith(":" + String.format("%04X", port))) return Integer.parseInt(f[7]);
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /** Calls the service's private callback [name], as the library does by JNI. */
    private static Object call(ContentShieldService s, String name, Object... args) {
        for (Method m : ContentShieldService.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(s, args);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, name, e);
                }
            }
        }
        return null;
    }

    private static boolean contains(int[] ports, int port) {
        if (ports != null) for (int p : ports) if (p == port) return true;
        return false;
    }

    private static String ip(byte[] p, int i) {
        return (p[i] & 0xff) + "." + (p[i + 1] & 0xff) + "." + (p[i + 2] & 0xff) + "." + (p[i + 3] & 0xff);
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xff) << 8) | (b[i + 1] & 0xff);
    }

    private static void put16(byte[] b, int i, int v) {
        b[i] = (byte) (v >> 8);
        b[i + 1] = (byte) v;
    }
}
