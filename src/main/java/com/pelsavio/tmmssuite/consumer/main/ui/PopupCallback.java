/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public interface PopupCallback {
}
