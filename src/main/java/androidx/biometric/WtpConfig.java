package androidx.biometric;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * The program's context helper: it holds
 * the application context of the web threat protection configuration (the feature checks read
 * it) and gives the device's password salt.
 */
public final class WtpConfig
{
	/** The application context. */
	public final Context a;

	/** The kind of configuration (0 the default one). */
	public final int b;

	public WtpConfig(Context context, int kind) {
		Context app = context.getApplicationContext();
		this.a = app != null ? app : context;
		this.b = kind;
	}

	/**
	 * The salt of the app lock password hashes: made at random once on this device and kept, so
	 * every hash of one password matches.
	 */
	public String a() {
		SharedPreferences prefs = a.getSharedPreferences("app_lock_salt", Context.MODE_PRIVATE);
		synchronized (WtpConfig.class) {
			String salt = prefs.getString("salt", null);
			if (salt == null) {
				byte[] bytes = new byte[16];
				new SecureRandom().nextBytes(bytes);
				StringBuilder sb = new StringBuilder(32);
				for (byte x : bytes) {
					sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
				}
				salt = sb.toString();
				prefs.edit().putString("salt", salt).commit();
			}
			return salt;
		}
	}
}
