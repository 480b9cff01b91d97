/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "Line", which enables the allow-URL
 * option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4Line extends RealtimeAlert4Url {
}
