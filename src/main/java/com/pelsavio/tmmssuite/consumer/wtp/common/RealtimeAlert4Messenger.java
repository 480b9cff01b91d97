/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "Messenger", which enables the
 * allow-URL option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4Messenger extends RealtimeAlert4Url {
}
