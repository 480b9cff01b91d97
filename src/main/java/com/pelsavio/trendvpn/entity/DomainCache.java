/*
 * Keeps, for each IP address string, the lower-cased domain names recorded for it in a TreeMap
 * capped at 2000 keys, with both methods locking the singleton. add moves a repeated name to the
 * list's end, so the latest name is last; getDomainRule returns the stored list itself, or null.
 */
package com.pelsavio.trendvpn.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import ui.CollectionUtils2;

public final class DomainCache {
    public static final DomainCache INSTANCE = new DomainCache();

    private static final int MAX_SIZE = 2000;
    private static TreeMap<String, ArrayList<String>> sMap = new TreeMap<>();

    private DomainCache() {
    }

    public final synchronized void add(String ip, String name) throws Exception {
        // At the cap the smallest key in string order is evicted, even when ip already has an
        // entry.
        if (sMap.size() >= MAX_SIZE) {
            // 超过缓存的上限，删除键最小的那一项
            Object o = sMap.get(CollectionUtils2.first(sMap.keySet()));
            ((ArrayList) o).clear();
            sMap.remove(CollectionUtils2.first(sMap.keySet()));
        }

        ArrayList<String> domains = sMap.get(ip);
        if (domains == null) {
            domains = new ArrayList<>();
            sMap.put(ip, domains);
        }

        if (!TextUtils.isEmpty(name)) {
            String domain = name.toLowerCase();

            // 已存在的 domain 移到末尾；已在末尾则不处理。
            int idx = domains.indexOf(domain);
            // Example: [a, b, c] plus "A" gives [b, c, a].
            if (idx >= 0) {
                if (idx == domains.size() - 1) {
                    return;
                }
                domains.remove(domain);
            }

            domains.add(domain);

        }
    }

    public final synchronized ArrayList<String> getDomainRule(String ip) {
        return sMap.get(ip);
    }
}
