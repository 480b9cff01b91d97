/*
 * Encrypts and decrypts strings with AES in CBC mode without the cipher's own padding, and carries
 * the ciphertext as Base64. encrypt pads the text itself with pkcs7Pad and builds the IV from hex
 * with hexToBytes. It takes an encrypted key and IV that TmEncrypt.decryptStr opens. decrypt uses
 * fixed encrypted key and IV strings and strips the padding by trimming. Both choose
 * java.util.Base64 or android.util.Base64 through TrackerUtils.useJavaBase64, and both log and
 * return null on any failure inside their try block.
 */
package app.icon;

import com.pelsavio.tmmssuite.encrypt.TmEncrypt;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.LogHelper;
import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.tracker.TrackerUtils;
import hashing.HashUtils;

public final class AesCipherHelper {
    /**
     * Shared instance. The constructor is public, so other instances can be made too.
     */
    public static final AesCipherHelper instance = new AesCipherHelper();
    /**
     * The class simple name, used as the tag for error logging.
     */
    public final String tag;

    public AesCipherHelper() {
        this.tag = AesCipherHelper.class.getSimpleName();
    }

    public final String decrypt(String str) {
        String decryptStr;
        String decryptStr2;
        byte[] decode;
        try {
            // The UTF-8 bytes of the first decrypted string become the AES key, and the second
            // string is read as hex into the IV. Both decryptions run inside the try, so their
            // failures also return null.
            decryptStr = TmEncrypt.decryptStr("!CRYPT!523063D171DA64D2A3AD00E3B4675EEF8F710BFD40219F2759969E112DE8357979B5827E67F4B16CF104C66213B");
            decryptStr2 = TmEncrypt.decryptStr("!CRYPT!523D5698279B5B4FAEB3D77C83F96A8BA3FEE3A88227AA69B79D1E055D253DD1A29F82B7B85F1F2A2E64D6E7A6E");
            if (TrackerUtils.useJavaBase64()) {
                decode = Base64.getDecoder().decode(str);
            } else {
                decode = android.util.Base64.decode(str, 0);
            }
            byte[] hexToBytes = hexToBytes(decryptStr2);
            Cipher androidCipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(decryptStr.getBytes("utf-8"), "AES");
            // Mode 2 is Cipher.DECRYPT_MODE. With NoPadding, the Base64-decoded input must be a
            // whole number of 16-byte blocks, or doFinal throws and null is returned.
            androidCipher.init(2, secretKeySpec, new IvParameterSpec(hexToBytes));
            byte[] doFinal = androidCipher.doFinal(decode);
            // The pad characters added by pkcs7Pad have values from 1 to 16, all at or below a
            // space, so trim removes them. Trim also removes any leading or trailing whitespace of
            // the plain text, and the bytes are read with the platform default charset.
            return new String(doFinal).trim();
        } catch (Exception e) {
            TmmsLogger2.errorTagged(tag, e.getMessage());
            return null;
        }
    }

    /**
     * str2 and str3 are the encrypted key and IV. They are opened before the try, so a failure
     * there reaches the caller instead of returning null.
     */
    public final String encrypt(String str, String str2, String str3) {
        String decryptStr = TmEncrypt.decryptStr(str2);
        String decryptStr2 = TmEncrypt.decryptStr(str3);
        try {
            String pkcs7Pad = pkcs7Pad(str);
            byte[] hexToBytes = hexToBytes(decryptStr2);
            Cipher androidCipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = androidCipher.getBlockSize();
            byte[] bytes = pkcs7Pad.getBytes();
            // Rounds the byte count up to a multiple of the block size with zero bytes, so 20
            // bytes become 32. When the default charset is UTF-8, the padded text is already a
            // whole number of blocks and nothing is added.
            byte[] bArr = new byte[(bytes.length % blockSize != 0 ? (blockSize - (bytes.length % blockSize)) + bytes.length : bytes.length)];
            System.arraycopy(bytes, 0, bArr, 0, bytes.length);
            SecretKeySpec secretKeySpec = new SecretKeySpec(decryptStr.getBytes("utf-8"), "AES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            androidCipher.init(1, secretKeySpec, new IvParameterSpec(hexToBytes));
            byte[] doFinal = androidCipher.doFinal(bArr);
            new String(doFinal, "UTF-8");
            if (TrackerUtils.useJavaBase64()) {
                return Base64.getEncoder().encodeToString(doFinal);
            }
            return android.util.Base64.encodeToString(doFinal, 0);
        } catch (Exception e) {
            TmmsLogger2.errorTagged(tag, e.getMessage());
            return null;
        }
    }

    /**
     * Reads two hex digits for each output byte: the character pair at i and i+1 goes to index i2,
     * and i advances by 2. For example, "0aFF" lowercases to "0aff" and gives the bytes 0x0a and
     * 0xff. The loop returns once i passes the end of the string.
     */
    public static byte[] hexToBytes(String str) {
        String lowerCase = str.toLowerCase();
        byte[] bArr = new byte[lowerCase.length() >> 1];
        int i = 0;
        for (int i2 = 0; i2 < lowerCase.length(); i2++) {
            if (i > lowerCase.length() - 1) {
                return bArr;
            }
            bArr[i2] = (byte) (((byte) (((byte) (Character.digit(lowerCase.charAt(i), 16) & 255)) << 4)) | ((byte) (Character.digit(lowerCase.charAt(i + 1), 16) & 255)));
            i += 2;
        }
        System.out.println(bArr.length);
        return bArr;
    }

    public static String pkcs7Pad(String str) {
        int length;
        int length2 = str.length();
        try {
            byte[] bytes = str.getBytes("UTF-8");
            int length3 = bytes.length;
            System.out.println(length3);
            length = length3;
        } catch (UnsupportedEncodingException unused) {
            length = length2;
        }
        // The pad count runs from 1 to 16 and is never 0. A length of 20 bytes gives 16 - 4 = 12
        // characters of value 12, and 32 bytes gives a full 16 characters of value 16. The length
        // is counted in UTF-8 bytes, falling back to the char count.
        int i = 16 - (length % 16);
        String str2 = "";
        for (int i2 = 0; i2 < i; i2++) {
            StringBuilder sb = HashUtils.toStringBuilder(str2);
            sb.append((char) i);
            str2 = sb.toString();
        }
        return LogHelper.appendPadding(str, str2);
    }
}
