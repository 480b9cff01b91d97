/*
 * Gathers static bridges to the platform FingerprintManager. Most of them take plain Object
 * parameters and cast them, so passing the wrong type throws a ClassCastException at the call.
 * getManager decides from the API level and the device feature whether any manager is returned.
 * The wrap and unwrap pair converts between the platform CryptoObject and an AppListAdapter that
 * holds a cipher, signature or MAC.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import compat.CryptoFactory;

public abstract class FingerprintHelper {
    public static FingerprintManager.CryptoObject getCryptoObject2(Object result) {
        return ((FingerprintManager.AuthenticationResult) result).getCryptoObject();
    }

    public static boolean hasEnrolled(Object manager) {
        return ((FingerprintManager) manager).hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected2(Object manager) {
        return ((FingerprintManager) manager).isHardwareDetected();
    }

    /**
     * Passes every argument through unchanged. Here i is the platform call's flags argument.
     */
    public static void authenticate2(Object manager, Object crypto, CancellationSignal cancel, int i, Object callback, Handler handler) {
        ((FingerprintManager) manager).authenticate((FingerprintManager.CryptoObject) crypto, cancel, i, (FingerprintManager.AuthenticationCallback) callback, handler);
    }

    public static FingerprintManager getManager(Context context) {
        // At exactly API 23 the system service is returned without checking the fingerprint
        // feature. Below 23 the result is null. Above 23 it is null unless the package manager
        // reports the fingerprint feature, so an API 28 device without that feature gets null.
        if (Build.VERSION.SDK_INT == 23) {
            return (FingerprintManager) context.getSystemService(FingerprintManager.class);
        }
        if (Build.VERSION.SDK_INT <= 23 || !context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(FingerprintManager.class);
    }

    public static AppListAdapter wrapCryptoObject(Object cryptoObject) {
        FingerprintManager.CryptoObject crypto = (FingerprintManager.CryptoObject) cryptoObject;
        if (crypto == null) {
            return null;
        }
        // Checks cipher, then signature, then MAC, and wraps the first one that is not null. Null
        // input, or an object holding none of the three, yields null.
        if (crypto.getCipher() != null) {
            return new AppListAdapter(crypto.getCipher());
        }
        if (crypto.getSignature() != null) {
            return new AppListAdapter(crypto.getSignature());
        }
        if (crypto.getMac() != null) {
            return new AppListAdapter(crypto.getMac());
        }
        return null;
    }

    public static FingerprintManager.CryptoObject unwrapCryptoObject(AppListAdapter cryptoObjectWrapper) {
        if (cryptoObjectWrapper == null) {
            return null;
        }
        // Follows the same cipher, signature, MAC order as wrapCryptoObject and calls
        // CryptoFactory.prepare before each factory call. A wrapper holding several of them
        // therefore keeps only its cipher, and a null or empty wrapper gives null.
        if (cryptoObjectWrapper.cipher != null) {
            CryptoFactory.prepare();
            return CryptoFactory.fromCipher(cryptoObjectWrapper.cipher);
        }
        if (cryptoObjectWrapper.signature != null) {
            CryptoFactory.prepare();
            return CryptoFactory.fromSignature(cryptoObjectWrapper.signature);
        }
        if (cryptoObjectWrapper.mac != null) {
            CryptoFactory.prepare();
            return CryptoFactory.fromMac(cryptoObjectWrapper.mac);
        }
        return null;
    }
}
