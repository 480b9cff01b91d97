package keystorecompat;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * The key the app lock's fingerprint cipher uses: an AES key "default_key" in the Android key
 * store, for encrypting and decrypting, unlocked by the user's fingerprint.
 */
public final class KeyParamsCompat {
    private KeyParamsCompat() {
    }

    /** A builder for the "default_key" key, for encryption and decryption. */
    public static KeyGenParameterSpec.Builder newBuilder() {
        return new KeyGenParameterSpec.Builder("default_key",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    /** Requires the user's authentication (the fingerprint) before the key can be used. */
    public static KeyGenParameterSpec.Builder wrap(KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationRequired(true);
    }
}
