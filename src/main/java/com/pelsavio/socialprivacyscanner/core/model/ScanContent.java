/*
 * Groups a tag, an id and a list of ScanItem objects from one scan section, and counts how many of
 * those items are currently risky.
 */
package com.pelsavio.socialprivacyscanner.core.model;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.List;

public final class ScanContent {
    private String id;
    private String tag;
    private List<ScanItem> itemList;
    private int privacyCount;

    public final String getId() {
        return id;
    }

    public final List<ScanItem> getItemList() {
        return itemList;
    }

    /**
     * Recounts on every call by asking each item's isRisk(), so the result follows later changes
     * to items; a null list gives 0, as does an empty one.
     */
    public final int getPrivacyCount() {
        if (itemList == null) return 0;
        RuntimeHelpers.g(itemList);
        int count = 0;
        for (Object obj : itemList) {
            if (((ScanItem) obj).isRisk()) {
                count++;
            }
        }
        return count;
    }

    public final String getTag() {
        return tag;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setItemList(List<ScanItem> list) {
        this.itemList = list;
    }

    public final void setTag(String str) {
        this.tag = str;
    }
}
