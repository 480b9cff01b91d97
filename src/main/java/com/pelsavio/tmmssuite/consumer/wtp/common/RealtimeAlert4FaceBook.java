/*
 * Adds nothing to RealtimeAlert4Url; its simple name contains "FaceBook", which enables the
 * allow-URL option.
 */
package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4FaceBook extends RealtimeAlert4Url {
}
