package com.pelsavio.landedor_sdk.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Holds the application given at the SDK's start, so code without an Activity can show a toast;
 * calls from a background thread are posted to the main thread.
 */
public final class ToastUtils {
	private static Application sApp;
	private static final Handler sMain = new Handler(Looper.getMainLooper());

	private ToastUtils() {
	}

	public static void init(Application app) {
		sApp = app;
	}

	public static void show(final CharSequence text) {
		if (sApp == null || text == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show();
		} else {
			sMain.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(sApp, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
