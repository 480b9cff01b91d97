/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "Twitter", which enables the
 * allow-URL option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4Twitter extends RealtimeAlert4Url {
}
