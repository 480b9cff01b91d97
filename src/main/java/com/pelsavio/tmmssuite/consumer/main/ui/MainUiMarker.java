/*
 * An empty interface that declares no members, used only as a marker type.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public interface MainUiMarker {
}
