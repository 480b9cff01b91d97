/*
 * Declares four scan modes, with no extra state or behaviour.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public enum ScanMode {
    NORMAL,
    UPDATE_PATTERN,
    HEALTH_CHECK,
    SECURITY_SCAN;

    ScanMode() {
    }
}
