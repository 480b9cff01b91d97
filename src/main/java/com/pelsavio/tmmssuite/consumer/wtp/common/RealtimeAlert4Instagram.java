/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "Instagram", which enables the
 * allow-URL option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4Instagram extends RealtimeAlert4Url {
}
