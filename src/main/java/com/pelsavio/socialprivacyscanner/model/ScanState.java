/*
 * Three named stages of a scan run.
 */
package com.pelsavio.socialprivacyscanner.model;

public enum ScanState {
    INIT,
    PRIVACY,
    SCAN
}
