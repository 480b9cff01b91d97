/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "Snapchat", which enables the
 * allow-URL option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4Snapchat extends RealtimeAlert4Url {
}
