/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which is not in
 * this build: one push message, its data map and its notification part. Besides the library's names it
 * has the short ones the compiled program calls (m() = getNotification(), Notification.a = title,
 * Notification.b = body).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
	private final Map<String, String> data;
	private final Notification notification;
	private final String messageId;
	private final String from;

	public RemoteMessage(String from, String messageId, Map<String, String> data, Notification notification) {
		this.from = from;
		this.messageId = messageId;
		this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
		this.notification = notification;
	}

	/**
	 * Builds a message from the extras of a delivered push intent: "gcm.notification.title" and
	 * "gcm.notification.body" make the notification part, the other string extras the data.
	 */
	public static RemoteMessage fromBundle(Bundle extras) {
		Map<String, String> map = new HashMap<>();
		String title = null;
		String body = null;
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object v = extras.get(key);
				if (!(v instanceof String)) {
					continue;
				}
				if (key.equals("gcm.notification.title")) {
					title = (String) v;
				} else if (key.equals("gcm.notification.body")) {
					body = (String) v;
				} else if (!key.startsWith("google.") && !key.startsWith("gcm.")) {
					map.put(key, (String) v);
				}
			}
		}
		Notification n = (title != null || body != null) ? new Notification(title, body) : null;
		String from = extras != null ? extras.getString("from") : null;
		String id = extras != null ? extras.getString("google.message_id") : null;
		return new RemoteMessage(from, id, map, n);
	}

	public Map<String, String> getData() {
		return Collections.unmodifiableMap(data);
	}

	public Notification getNotification() {
		return notification;
	}

	public Notification m() {
		return notification;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getFrom() {
		return from;
	}

	public static class Notification {
		public final String a;
		public final String b;

		public Notification(String title, String body) {
			this.a = title;
			this.b = body;
		}

		public String getTitle() {
			return a;
		}

		public String getBody() {
			return b;
		}
	}
}
