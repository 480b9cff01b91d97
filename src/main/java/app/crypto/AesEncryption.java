/*
 * Encrypts and decrypts strings with AES, using raw key bytes built from a string. encryptToHex
 * gets a PBKDF2 key from deriveKey, encrypts the string's bytes with encrypt and writes the
 * ciphertext as uppercase hex. decrypt turns hex back into bytes, picks deriveKey or
 * generateSeedKey by its flag and then calls decryptBytes. Both key builders cache results in
 * static maps keyed by the input string, so each distinct string is derived once per process. Most
 * failures are printed and become null or an empty string, while a BadPaddingException is rethrown
 * unchecked.
 */
package app.crypto;

import android.util.Log;

import com.bumptech.glide.CommonHelpers;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesEncryption {
    /**
     * Hex text of the PBKDF2 salt, filled by the first deriveKey call that misses the cache and
     * reused after that.
     */
    public static String salt;
    /**
     * Maps a password string to its 32-byte PBKDF2 key; it is a plain HashMap, so every access is
     * wrapped in synchronized (keyCache).
     */
    public static final HashMap keyCache = new HashMap();
    /**
     * Maps a seed string to its 16-byte key from generateSeedKey, guarded the same way by locking
     * on the map.
     */
    public static final HashMap seedKeyCache = new HashMap();

    /**
     * Returns the AES encryption of str2's default-charset bytes under the key derived from str,
     * as uppercase hex with two characters per byte, or an empty string when encryption returns
     * null or throws.
     */
    public static String encryptToHex(String str, String str2) {
        String hexString;
        byte[] encrypt = null;
        try {
            encrypt = encrypt(deriveKey(str), str2.getBytes());
            // An empty result is only logged; it still flows on and becomes an empty hex string.
            if (encrypt == null || encrypt.length == 0) {
                Log.e("AesEncryption", "encrypt completed, null");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (encrypt == null) {
            hexString = "";
        } else {
            StringBuffer stringBuffer = new StringBuffer(encrypt.length * 2);
            for (int i = 0; i < encrypt.length; i++) {
                byte b = encrypt[i];
                // High nibble first: the & 15 masks away sign extension, so byte -1 gives index 15
                // twice and prints "FF", and byte 10 prints "0A".
                stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15));
                stringBuffer.append("0123456789ABCDEF".charAt(b & 15));
            }
            hexString = stringBuffer.toString();
        }
        return hexString;
    }

    /**
     * Uses PBKDF2 with HMAC-SHA1, 100 iterations and a 256-bit output, so the key is 32 bytes. The
     * lookup and the store take the lock separately, so two threads that miss together may both
     * derive, and the later put replaces the earlier one.
     */
    public static byte[] deriveKey(String str) {
        try {
            synchronized (keyCache) {
                if (keyCache.containsKey(str)) {
                    return (byte[]) keyCache.get(str);
                }
            }
            if (salt == null) {
                salt = CommonHelpers.keyFromSeed("PelsaVio/salt");
            }
            long currentTimeMillis = System.currentTimeMillis();
            byte[] encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(str.toCharArray(), CommonHelpers.hexToBytes(salt), 100, 256)).getEncoded();
            byte[] encoded2 = new SecretKeySpec(encoded, "AES").getEncoded();
            synchronized (keyCache) {
                keyCache.put(str, encoded2);
            }
            return encoded2;
        } catch (GeneralSecurityException e) {
            // sneakyThrow throws e itself, so this throw is never reached and the checked
            // exception reaches callers without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Seeds a SHA1PRNG generator from the provider named "Crypto" with str's bytes before it
     * produces anything, and builds a 128-bit AES key from it. A missing provider raises
     * NoSuchProviderException, a GeneralSecurityException, which is rethrown unchecked. The result
     * is cached per string with the same two-lock pattern as deriveKey.
     */
    public static byte[] generateSeedKey(String str) {
        try {
            synchronized (seedKeyCache) {
                if (seedKeyCache.containsKey(str)) {
                    return (byte[]) seedKeyCache.get(str);
                }
            }
            byte[] bytes = str.getBytes();
            KeyGenerator instance = KeyGenerator.getInstance("AES");
            SecureRandom instance2 = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            instance2.setSeed(bytes);
            instance.init(128, instance2);
            byte[] encoded = instance.generateKey().getEncoded();
            synchronized (seedKeyCache) {
                seedKeyCache.put(str, encoded);
            }
            return encoded;
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * z true selects the PBKDF2 key and z false the seeded key. The plaintext is returned as a
     * default-charset string. Other failures, such as malformed hex, are printed and give null.
     * decryptBytes already rethrows bad padding, and without the instanceof check this catch-all
     * would swallow it.
     */
    public static String decrypt(String str, String str2, boolean z) throws BadPaddingException {
        byte[] decrypt;
        try {
            decrypt = decryptBytes(z ? deriveKey(str) : generateSeedKey(str), CommonHelpers.hexToBytes(str2));
        } catch (Exception e3) {
            // a bad padding is passed on to the caller
            if (e3 instanceof BadPaddingException) {
                throw sneakyThrow(e3);
            }
            e3.printStackTrace();
            decrypt = null;
        }
        if (decrypt != null) {
            return new String(decrypt);
        }
        return null;
    }

    /**
     * The plain "AES" transformation leaves mode and padding to the provider's defaults; mode 1 is
     * Cipher.ENCRYPT_MODE. A key of the wrong length, or any other failure, is printed and returns
     * null.
     */
    public static byte[] encrypt(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(1, secretKeySpec);
            byte[] doFinal = instance.doFinal(bArr2);
            if (doFinal == null || doFinal.length == 0) {
                Log.e("AesEncryption", "do encrypt result is null");
                return doFinal;
            }
            return doFinal;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            return bArr3;
        } catch (Exception e2) {
            e2.printStackTrace();
            return bArr3;
        }
    }

    /**
     * Inverse of encrypt with the same transformation; mode 2 is Cipher.DECRYPT_MODE. Every other
     * failure prints and returns null, but BadPaddingException escapes unchecked so that decrypt
     * can pass it on.
     */
    public static byte[] decryptBytes(byte[] bArr, byte[] bArr2) {
        byte[] bArr3 = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr2);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
            return bArr3;
        } catch (BadPaddingException e2) {
            throw sneakyThrow(e2);
        } catch (Exception e3) {
            e3.printStackTrace();
            return bArr3;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable is thrown as is. The RuntimeException
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
