/*
 * Adds nothing to RealtimeAlert4Url; its simple name matches no allow-URL keyword, so it shows the
 * plain alert.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4SMS extends RealtimeAlert4Url {
}
