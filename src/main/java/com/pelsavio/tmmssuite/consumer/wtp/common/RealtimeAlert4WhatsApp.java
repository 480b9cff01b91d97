package com.pelsavio.tmmssuite.consumer.wtp.common;

public class RealtimeAlert4WhatsApp extends RealtimeAlert4Url {
}
