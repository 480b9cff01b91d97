/*
 * Empty final class with no members, state or behavior.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

public final class MainUiHelper {
}
