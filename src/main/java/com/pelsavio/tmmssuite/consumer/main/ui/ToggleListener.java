/*
 * Callback interface that reports a two-state change as a single boolean.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public interface ToggleListener {
    void onStateChanged(boolean z);
}
