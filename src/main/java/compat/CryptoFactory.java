package compat;

import android.hardware.fingerprint.FingerprintManager;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Builds the platform's fingerprint crypto objects.
 */
public final class CryptoFactory {
    private CryptoFactory() {
    }

    /**
     * Runs before a crypto object is built; the platform classes need nothing set up here, so it
     * does nothing (it stands for an API-level check).
     */
    public static void prepare() {
    }

    public static FingerprintManager.CryptoObject fromCipher(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }

    public static FingerprintManager.CryptoObject fromSignature(Signature signature) {
        return new FingerprintManager.CryptoObject(signature);
    }

    public static FingerprintManager.CryptoObject fromMac(Mac mac) {
        return new FingerprintManager.CryptoObject(mac);
    }
}
