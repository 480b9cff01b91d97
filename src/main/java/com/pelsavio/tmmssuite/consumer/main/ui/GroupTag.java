/*
 * Holds a key, label and detail for a tag, together with a mutable selection flag and a readable
 * toString.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import app.util.LogHelper;

public final class GroupTag {
    public final String detail;
    public final String key;
    public final String label;
    /**
     * Starts unselected, and callers flip it directly.
     */
    public boolean selected = false;

    public GroupTag(String key, String label, String detail) {
        this.key = key;
        this.label = label;
        this.detail = detail;
    }

    @Override
    public final String toString() {
        // Appends key and label here and passes detail and the closing bracket to LogHelper.
        return LogHelper.appendAndBuild(new StringBuilder("GroupTag [").append(this.key).append(", ").append(this.label).append(", "), this.detail, "]");
    }
}
