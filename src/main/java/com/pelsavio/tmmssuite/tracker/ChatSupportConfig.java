package com.pelsavio.tmmssuite.tracker;

import app.web.RemoteConfigManager2;

/**
 * Whether the settings offer chat support: the remote config switch "is_chat_support_on" turns it
 * on, only the exact value "on" counts (as for the other remote switches).
 */
public final class ChatSupportConfig {
	public static final String KEY = "is_chat_support_on";

	private ChatSupportConfig() {
	}

	public static boolean shouldShowChatSupport() {
		return "on".equals(RemoteConfigManager2.getValue(KEY));
	}
}
