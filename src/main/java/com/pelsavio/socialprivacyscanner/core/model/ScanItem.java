/*
 * Holds one scan setting, with its id, title, description and current value, the map of numbered
 * possible values, and the set of values counted as risky. The two isRisk methods test a value
 * against that set.
 */
package com.pelsavio.socialprivacyscanner.core.model;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import ui.CollectionUtils2;

public final class ScanItem implements Serializable {
    private String current;
    private String desc;
    private String itemId;
    private Map<Integer, String> possibleValueMap;
    /**
     * Risk values are kept as strings, so numbers from JSON appear here in string form, such as
     * "2".
     */
    private Set<String> riskSet;
    private String title;

    /**
     * Tests the stored current value against riskSet through CollectionUtils2.contains; with no
     * riskSet the item is never risky, whatever current holds.
     */
    public final boolean isRisk() {
        Set<String> set = riskSet;
        if (set != null) {
            return CollectionUtils2.contains(set, current);
        }
        return false;
    }

    /**
     * Same test for a value the caller supplies instead of current; since entries are strings, a
     * numeric value must be passed in string form, e.g. "2" rather than 2.
     */
    public final boolean isRisk(String value) {
        RuntimeHelpers.j(value, "value");
        Set<String> set = riskSet;
        if (set != null) {
            return set.contains(value);
        }
        return false;
    }

    public final String getCurrent() {
        return current;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getItemId() {
        return itemId;
    }

    public final Map<Integer, String> getPossibleValueMap() {
        return possibleValueMap;
    }

    public final Set<String> getRiskSet() {
        return riskSet;
    }

    public final String getTitle() {
        return title;
    }

    public final void setCurrent(String str) {
        this.current = str;
    }

    public final void setDesc(String str) {
        this.desc = str;
    }

    public final void setItemId(String str) {
        this.itemId = str;
    }

    public final void setPossibleValueMap(Map<Integer, String> map) {
        this.possibleValueMap = map;
    }

    public final void setRiskSet(Set<String> set) {
        this.riskSet = set;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
