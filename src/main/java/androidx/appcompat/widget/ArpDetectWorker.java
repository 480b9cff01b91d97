package androidx.appcompat.widget;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import arp.ArpDetectHandler;

/**
 * One probing group of an ARP check: sends a one-byte datagram to each host of its share of
 * ArpDetectHandler.hosts, so the device learns their hardware addresses before the ARP table is
 * read. Runs on its own thread (the thread field), started by BackgroundTask case 7.
 */
public final class ArpDetectWorker implements Runnable {
    public final ArpDetectHandler handler;
    public final int group;
    public Object thread;

    public ArpDetectWorker(ArpDetectHandler handler, int group) {
        this.handler = handler;
        this.group = group;
    }

    @Override
    public void run() {
        List<String> targets;
        synchronized (handler.hosts) {
            targets = new ArrayList<>(handler.hosts);
        }
        int groups = ArpDetectHandler.GROUP_COUNT;
        int perGroup = Math.max(1, (targets.size() + groups - 1) / groups);
        int from = group * perGroup;
        int to = Math.min(targets.size(), from + perGroup);
        if (from >= to) {
            return;
        }
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            byte[] payload = new byte[1];
            for (int i = from; i < to && !Thread.currentThread().isInterrupted(); i++) {
                try {
                    InetAddress address = InetAddress.getByName(targets.get(i));
                    socket.send(new DatagramPacket(payload, payload.length, address, 7));
                } catch (IOException e) {
                    // an unreachable host is skipped
                }
            }
        } catch (IOException e) {
            // no socket: nothing is probed by this group
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
