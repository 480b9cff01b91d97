package androidx.appcompat.widget;

import android.os.Build;

/**
 * The check made before the app lock builds its fingerprint key, whose key-store parameters exist
 * only from Android 6 (API 23).
 */
public final class KeyStoreApiCheck {
    private KeyStoreApiCheck() {
    }

    /** Throws below API 23, where the key cannot be made (the caller logs and goes on). */
    public static void requireKeyStoreApi() {
        if (Build.VERSION.SDK_INT < 23) {
            throw new UnsupportedOperationException("Android key store keys need API 23");
        }
    }
}
