/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which is not
 * in this build. Push delivery has no server here, so the registration token is minted on this device
 * (a random id, kept in the shared preferences "firebase_messaging_standin" until deleteToken) and the
 * Task it returns is already complete.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
	private static final String PREFS = "firebase_messaging_standin";
	private static final String KEY_TOKEN = "token";
	private static FirebaseMessaging instance;

	private final Context context;
	private boolean autoInitEnabled = true;

	private FirebaseMessaging(Context context) {
		this.context = context;
	}

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			Context app = null;
			try {
				Class<?> at = Class.forName("android.app.ActivityThread");
				app = (Context) at.getMethod("currentApplication").invoke(null);
			} catch (Exception ignored) {
			}
			if (app == null) {
				throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
			}
			instance = new FirebaseMessaging(app);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public synchronized Task<String> getToken() {
		String token = prefs().getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs().edit().putString(KEY_TOKEN, token).commit();
		}
		return Tasks.forResult(token);
	}

	public synchronized Task<Void> deleteToken() {
		prefs().edit().remove(KEY_TOKEN).commit();
		return Tasks.forResult(null);
	}

	public boolean isAutoInitEnabled() {
		return autoInitEnabled;
	}

	public void setAutoInitEnabled(boolean enable) {
		autoInitEnabled = enable;
	}
}
