/*
 * Decrypts hex-encoded AES/CBC/PKCS5 ciphertext with one process-wide key and a fixed IV. The key
 * is loaded once, under the class lock, through CommonHelpers.
 */
package app.crypto;

import com.bumptech.glide.CommonHelpers;

import app.constants.SupportConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class MarsKeyCipher {
    /**
     * Sixteen bytes, the block size a CBC IV needs; every call uses this same IV.
     */
    public static final byte[] ivBytes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    public static byte[] marsKey = null;
    public static final String cipherLabel = SupportConfig.hashKey;

    /**
     * Mode 2 is DECRYPT_MODE. A failure while loading the key or decoding the hex returns null. A
     * cipher failure is printed and leaves bArr null, so new String throws and the outer catch
     * also returns null.
     */
    public static String decryptWithMarsKey(String str) {
        byte[] bArr = null;
        try {
            synchronized (MarsKeyCipher.class) {
                if (marsKey == null) {
                    marsKey = CommonHelpers.hexToBytes(CommonHelpers.keyFromSeed("PelsaVio/marskey"));
                }
            }
            byte[] bArr2 = marsKey;
            byte[] bytes = CommonHelpers.hexToBytes(str);
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, "AES");
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(2, secretKeySpec, new IvParameterSpec(ivBytes));
                bArr = instance.doFinal(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new String(bArr);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
