/*
 * Prepares an AES/CBC cipher backed by the Android keystore for fingerprint use, and passes
 * authentication callbacks on to the lock screen. The constructor gets the keystore, key generator
 * and cipher, generates a key, and then starts the cipher for encryption with the key stored as
 * default_key. Each step logs its failure and carries on, so later fields may stay null. Each
 * callback acts only when listener is set, and it reaches the lock screen view through the
 * handler's host session.
 */
package app.applock;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.appcompat.widget.KeyStoreApiCheck;

import app.applock.lockscreen.FingerprintResultHandler;
import app.common2.AccountUtils;
import app.constants.ShortcutActionListener;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;

import fingerprint.AppListAdapter;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenFingerprintView;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import fingerprintauth.NotificationHelper;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import keystorecompat.KeyParamsCompat;

import signal.CancellationSignal;

public final class FingerprintHelper extends NotificationHelper {
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    /**
     * Receives authentication results; while it is null every callback does nothing.
     */
    public FingerprintResultHandler listener;
    public CancellationSignal state;
    public AppListAdapter authCallback;

    @Override
    public final void onAuthenticationSucceeded() {
        FingerprintResultHandler handler = listener;
        if (handler != null) {
            app.applock.lockscreen.FingerprintHelper session = handler.host;
            String packageName = session.getPackageName();

            // The cast assumes the host's view callback is an AppLockScreenFingerprintView; any
            // other type throws ClassCastException here.
            AppLockScreenFingerprintView view = (AppLockScreenFingerprintView) session.getViewCallback();
            Context context = view.getContext();
            com.google.gson.internal.bind.RuntimeHelpers.i(context, "context");
            AccountUtils.handleUnlockFailure(context, packageName);
            view.setErrorState(true);
        }
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        FingerprintResultHandler handler = listener;
        if (handler != null) {
            app.applock.lockscreen.FingerprintHelper session = handler.host;

            int appCode = AppUtils.appCode;
            boolean matched = DeviceUtils.isDeviceMatch("HUAWEI", "");
            if (matched && errorCode == 1011) {
                try {
                    AppLockScreenFingerprintView view = (AppLockScreenFingerprintView) session.getViewCallback();
                    view.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onAuthenticationFailed(ShortcutActionListener result) {
        FingerprintResultHandler handler = listener;
        if (handler != null) {
            app.applock.lockscreen.FingerprintHelper session = handler.host;

            AppLockScreenFingerprintView view = (AppLockScreenFingerprintView) session.getViewCallback();
            view.setErrorState(false);
            ViewFinder.trackEvent(true, false, session.getPackageName(), session.getClassName(), "finger_p");
            // Both failure counters go back to zero, so counts from earlier attempts do not carry
            // over.
            AccountUtils.failedAttempts = 0;
            AccountUtils.lastFailureTime = 0L;
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        FingerprintResultHandler handler = listener;
        if (handler != null) {
            handler.onFingerprintResult(helpMsgId);
        }
    }

    public FingerprintHelper() {
        try {
            keyStore = KeyStore.getInstance("AndroidkeyStore");
        }
        catch (KeyStoreException exception) {
            TmmsLogger2.debugTagged("FingerprintHelper", "failed to get an instance of keystore");
        }
        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            TmmsLogger2.debugTagged("FingerprintHelper", "failed to get an instance of KeyGenerator");
        }
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e2) {
            TmmsLogger2.debugTagged("FingerprintHelper", "failed to get an instance of cipher");
        }
        // This block catches every Exception, so a keystore or API level problem leaves no
        // generated key but does not stop construction.
        try {
            // Android keystore instances must be loaded, here with null parameters, before keys
            // can be read or made.
            keyStore.load(null);
            KeyStoreApiCheck.requireKeyStoreApi();
            KeyGenParameterSpec.Builder builder = KeyParamsCompat.wrap(
                KeyParamsCompat.newBuilder().setBlockModes("CBC")).setEncryptionPaddings("PKCS7Padding");
            // The biometric-enrollment setting is applied only above API level 24.
            if (Build.VERSION.SDK_INT > 24) {
                com.google.android.gms.internal.common.Api24Compat.invalidatedByBiometricEnrollment(builder);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        }
        catch (Exception e3) {
            TmmsLogger2.debugTagged("FingerprintHelper", "failed to generate key");
        }
        // This block catches only the listed checked exceptions, so a null keyStore or cipher left
        // by an earlier failure propagates out of the constructor.
        Cipher initCipher = cipher;
        try {
            keyStore.load(null);
            // Mode 1 is Cipher.ENCRYPT_MODE; the key is looked up by alias default_key with no
            // password.
            initCipher.init(1, (SecretKey) keyStore.getKey("default_key", null));
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e4) {
            TmmsLogger2.debugTagged("FingerprintHelper", "failed to init cipher");
        }
    }

}
